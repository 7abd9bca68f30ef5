/*
 * Drives the control panel's buttons and menus and checks that program state, settings and enabled
 * states follow. The first test steps, runs, pauses and resets a long turning loop, then checks
 * which of step, run and pause are enabled after each. The second runs a move loop at full speed
 * to the end. The third sets the zoom and toggles each display menu item. Runs happen on another
 * thread, so the tests poll with time limits instead of asserting right after a click.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.BeeperBot;
import app.Constants;
import app.Settings;
import app.TestBot;

import gvr.model.Robot;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ControlPanelTest {

    /**
     * Step and Run are enabled only while stopped and Pause only while running, and each menu item
     * must match its button.
     */
    private void assertRunning(ControlPanel cp, boolean running)
        {
        assertEquals(!running, cp.stepButton.isEnabled());
        assertEquals(!running, cp.stepItem.isEnabled());
        assertEquals(!running, cp.runButton.isEnabled());
        assertEquals(!running, cp.runItem.isEnabled());
        assertEquals(running, cp.pauseButton.isEnabled());
        assertEquals(running, cp.pauseItem.isEnabled());
        }

    @Test
    public void buttonsDriveTheProgramAndTheirStatesFollow() throws Exception
        {
        BeeperBot bot = TestBot.get();
        ControlPanel cp = bot.getControlPanel();
        // Picking a speed in the box must also store it as the default and tick the matching speed
        // menu item.
        cp.speedBox.setSelectedIndex(Constants.SPEED_FAST);
        assertEquals(Constants.SPEED_FAST, Settings.getSettings().getDefaultSpeed());
        assertTrue(cp.speedItems[Constants.SPEED_FAST].isSelected());

        TestBot.load("robot 1 1 N\n", "define main {\n    do (100) {\n        turn_left\n    }\n}\n",
            Constants.STANDARD);
        Robot robot = TestBot.main().getWorld().getRobot();
        // Four step clicks that start the program and turn the robot; the test expects heading 3
        // afterwards.
        for (int i = 0; i < 4; i++)
            cp.stepButton.doClick();
        assertRunning(cp, false);
        assertEquals(3, robot.getDir());

        cp.runButton.doClick();
        assertRunning(cp, true);
        // Polls every 5 ms, for up to 5 seconds, until the running program turns the robot to
        // heading 2.
        long end = System.currentTimeMillis() + 5000;
        while (robot.getDir() != 2 && System.currentTimeMillis() < end)
            Thread.sleep(5);
        assertEquals(2, robot.getDir());

        cp.pauseButton.doClick();
        assertRunning(cp, false);
        // The first wait lets any step already under way finish. The heading read after it must
        // then stay the same for another 300 ms.
        Thread.sleep(200);
        int dir = robot.getDir();
        Thread.sleep(300);
        assertEquals(dir, robot.getDir());

        cp.resetButton.doClick();
        assertRunning(cp, false);
        // Reset puts the robot back to the heading the world text gives, which the test expects to
        // read as 0.
        assertEquals(0, robot.getDir());
        }

    @Test
    public void runAtFullSpeedGoesToTheEnd() throws Exception
        {
        BeeperBot bot = TestBot.get();
        final ControlPanel cp = bot.getControlPanel();
        TestBot.load("robot 1 1 E\n", "define main {\n    do (12) {\n        move\n    }\n}\n",
            Constants.STANDARD);
        cp.speedBox.setSelectedIndex(Constants.SPEED_FULL);
        // The idle run thread turns without sleeping meanwhile.
        Thread.sleep(500);
        // The click runs on the event thread, the same way a user's click does.
        SwingUtilities.invokeAndWait(new Runnable()
            {
            public void run()
                {
                cp.runButton.doClick();
                }
            });
        long end = System.currentTimeMillis() + 5000;
        // Run is enabled again once the program has finished, so this waits at most 5 seconds for
        // the end.
        while (!cp.runButton.isEnabled() && System.currentTimeMillis() < end)
            Thread.sleep(5);
        // Restores the fast speed so full speed does not carry over, and the checks below read the
        // finished state.
        cp.speedBox.setSelectedIndex(Constants.SPEED_FAST);
        // The robot starts at x 1 and makes 12 moves east, so it ends at 13.
        assertEquals(13, TestBot.main().getWorld().getRobot().getX());
        assertFalse(bot.getWorldView().getFollowMode());
        }

    @Test
    public void zoomAndDisplayChoicesApply()
        {
        BeeperBot bot = TestBot.get();
        ControlPanel cp = bot.getControlPanel();
        cp.zoomSlider.setValue(60);
        assertEquals(60, bot.getWorldView().worldViewCanvas.dist);

        // Each checkbox is clicked once to flip and check its setting, then clicked again so the
        // next test sees the original state.
        for (JCheckBoxMenuItem item : TestBot.find(cp.getRobotMenu().getPopupMenu(), JCheckBoxMenuItem.class))
            {
            item.doClick();
            boolean on = item.isSelected();
            if (item.getText().equals("Large Font"))
                {
                assertEquals(on, Settings.getSettings().getUseLargeFont());
                // The editor uses the configured large size when Large Font is on and 12 when it
                // is off.
                assertEquals(on ? Settings.getSettings().getLargeFontSize() : 12,
                    bot.getCodeEdit().getEditor().getFont().getSize());
                }
            else if (item.getText().equals("Beeper Dots"))
                assertEquals(on, Settings.getSettings().getShowBeeperDots());
            else if (item.getText().equals("Large Dots"))
                assertEquals(on, Settings.getSettings().getUseLargeDots());
            else
                assertEquals(on, Settings.getSettings().getHighlightCoords());
            item.doClick();
            }
        }
}
