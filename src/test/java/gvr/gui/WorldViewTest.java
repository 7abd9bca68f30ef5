/*
 * Checks that the world view scrolls to keep the robot in sight while a program moves it past the
 * first screen. Stepping and painting share the event thread, so each step is followed by a paint
 * as in normal use.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Constants;
import app.TestBot;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WorldViewTest {

    /** Steps on the event thread, painting after each step as the view would. **/
    @Test
    public void viewKeepsTheRobotInSightWhenTheProgramEnds() throws Exception
        {
        TestBot.load("robot 1 1 E\n", "define main {\n    do (30) {\n        move\n    }\n}\n",
            Constants.STANDARD);
        final WorldView.WorldViewCanvas canvas = TestBot.get().getWorldView().worldViewCanvas;
        final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        // step returns true once the program ends, so the do-while paints before each step and
        // paints once more at the end.
        SwingUtilities.invokeAndWait(new Runnable()
            {
            public void run()
                {
                TestBot.main().stepGVR();
                do
                    canvas.paint(image.getGraphics());
                while (!TestBot.main().step());
                canvas.paint(image.getGraphics());
                }
            });
        TestBot.flush();

        // The robot starts at x 1 and makes 30 moves, so it ends at 31.
        assertEquals(31, TestBot.main().getWorld().getRobot().getX());
        // The view has scrolled right, and its right edge, canvas.x plus the number of cells that
        // fit in the width, lies past column 31.
        assertTrue(canvas.x > 1 && canvas.x + canvas.getWidth() / canvas.dist > 31);
        }
}
