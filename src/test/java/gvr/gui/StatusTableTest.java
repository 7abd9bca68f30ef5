/*
 * Runs a short auxiliary-mode program to the end and compares each status table row's value with
 * the value expected for it.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;

import app.Constants;
import app.TestBot;

import org.junit.Test;

public class StatusTableTest {

    @Test
    public void rowsShowTheRobotAfterARun()
        {
        // The robot starts at (2,2) facing east, and two moves take it to (4,2), where three
        // beepers lie.
        TestBot.load("robot 2 2 E 1\nbeepers 4 2 3\n",
            "define main {\n    move\n    move\n    create_beeper(2)\n    create_beeper(2)\n"
            + "    destroy_beeper(2)\n}\n", Constants.AUXILIARY);
        TestBot.runToEnd();

        StatusTableModel table = TestBot.get().getStatusPanel().tableModel;
        Object[] expected = { "East", "(4,2)", 3, 2, 2, 1, 1, 0, 1 };
        assertEquals(expected.length, table.getRowCount());
        for (int row = 0; row < expected.length; row++)
            assertEquals(table.getValueAt(row, 0).toString(), expected[row], table.getValueAt(row, 1));
        }
}
