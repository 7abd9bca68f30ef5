/*
 * Exercises the debugger views while a program is stepped: the call-stack list in
 * LineReferencePanel, line highlights and do-loop graphics from CodeRenderExtension, and per-line
 * loop counts in the metadata. The first test steps into a user function and back out. The second
 * builds a program long enough that a conditional sits on the editor's last visible row, paints
 * the editor into an image and looks for the condition mark there.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.BeeperBot;
import app.Constants;
import app.GVRMain;
import app.TestBot;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ListModel;

import org.junit.Test;

public class CallStackTest {

    @Test
    public void steppingIntoAFunctionListsItAndMarksLines() throws Exception
        {
        BeeperBot bot = TestBot.get();
        TestBot.load("", "define main {\n    do (2) {\n        turn\n    }\n}\n"
            + "define turn {\n    turn_left\n}\n", Constants.STANDARD);
        GVRMain main = TestBot.main();
        CodeRenderExtension cre = main.getCodeRenderExtension();
        LineReferencePanel panel = TestBot.find(TestBot.frame().getContentPane(), LineReferencePanel.class).get(0);
        // Color the test expects on a line whose call is still on the stack; the current line must
        // get a different highlight.
        Color onStack = new Color(255, 255, 128);

        main.stepGVR();
        for (int i = 0; i < 3; i++)
            main.step();
        TestBot.flush();
        ListModel<?> calls = panel.list.getModel();
        assertEquals(1, calls.getSize());
        assertEquals("turn (line 3)", calls.getElementAt(0).toString());
        assertEquals(onStack, cre.getHighlight(3));
        assertNotNull(cre.getHighlight(6));
        assertTrue(!onStack.equals(cre.getHighlight(6)));
        assertTrue(cre.hasGraphics(2));
        assertEquals(1, main.getMetaData().getDoCount(2));

        // Three more steps return from turn, which empties the stack and clears the line-3
        // highlight.
        for (int i = 0; i < 3; i++)
            main.step();
        TestBot.flush();
        assertEquals(0, panel.list.getModel().getSize());
        assertNull(cre.getHighlight(3));
        }

    @Test
    public void conditionMarkShowsOnTheLastVisibleRow()
        {
        TextEditControl editor = (TextEditControl)TestBot.get().getCodeEdit().getEditor();
        int fh = editor.getFontMetrics(editor.getFont()).getHeight();
        // Number of whole rows that fit down to the bottom of the visible area. For example, a
        // 400-pixel visible height with 20-pixel rows gives 20.
        int last = (editor.getVisibleRect().y + editor.getVisibleRect().height) / fh;
        StringBuilder program = new StringBuilder("define main {\n");
        for (int line = 2; line < last; line++)
            program.append("turn_left\n");
        TestBot.load("", program + "if (facing_north) {\nmove\n}\n}\n", Constants.STANDARD);
        TestBot.main().stepGVR();

        BufferedImage image = new BufferedImage(editor.getWidth(), editor.getHeight(), BufferedImage.TYPE_INT_RGB);
        editor.paint(image.getGraphics());
        boolean marked = false;
        for (int x = 0; x < image.getWidth(); x++)
            marked |= image.getRGB(x, (last - 1) * fh + fh / 2) == new Color(0, 180, 0).getRGB();
        assertTrue(marked);
        }
}
