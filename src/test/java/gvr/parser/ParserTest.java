/*
 * Checks the parser's error message and line for programs that are wrong in different ways,
 * setting the mode before each parse.
 */
package gvr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.Constants;
import app.Settings;
import app.TestBot;

import org.junit.Test;

public class ParserTest {

    private void assertError(int mode, String body, String message, int line) {
        assertProgramError(mode, "define main {\n" + body + "}\n", message, line);
    }

    private void assertProgramError(int mode, String program, String message, int line) {
        // The mode is set before parsing because the allowed commands depend on it, for example do
        // in primitive mode and create_beeper in standard mode.
        Settings.getSettings().setMode(mode);
        Parser parser = new Parser(TestBot.main());
        assertFalse(program, parser.parseProgramFromString(program));
        assertEquals(program, message, parser.getErrorMsg());
        assertEquals(program, line, parser.getErrorLine());
    }

    @Test
    public void errorsGiveTheirMessageAndLine() {
        TestBot.get();
        int std = Constants.STANDARD;
        assertProgramError(std, "define go {\n    move\n}\n", "Function main not found.", 3);
        assertError(std, "    jump\n", "Function not found.", 2);
        assertError(std, "    front_is_clear\n", "Conditional not allowed here.", 2);
        assertError(Constants.PRIMITIVE, "    do (2) {\n        move\n    }\n", "do not available in this mode", 2);
        assertError(std, "    create_beeper(0)\n", "Robot mode doesn't support create_beeper", 2);
        // In auxiliary mode create_beeper is allowed, but bag 3 is rejected.
        assertError(Constants.AUXILIARY, "    create_beeper(3)\n", "Invalid Bag Number", 2);
        assertError(std, "    set_speed(4)\n", "Speed out of range", 2);
        // The missing ")" is found when the parser reads "{".
        assertError(std, "    if (front_is_clear {\n        move\n    }\n", "Expected: ), got {", 2);
    }
}
