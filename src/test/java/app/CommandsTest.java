/*
 * Runs a program using every movement and bag command on a small world in auxiliary mode, then
 * checks the robot's position, heading and bags, the beepers on its cell and the world's counters.
 * A second test checks set_speed and restore_speed against the stored default.
 */
package app;

import static org.junit.Assert.assertEquals;

import gvr.model.Robot;
import gvr.model.World;

import org.junit.Test;

public class CommandsTest {

	@Test
	public void everyCommandActsOnRobotAndWorld() {
		// Bag 0 starts with 2, as the end state implies: move reaches 1,2, pick takes its beeper
		// (bag 0 at 3), turn_left faces west (3), and two puts leave 2 on the cell and 1 in bag 0;
		// bag 1 gains two, loses one and hands the last to bag 2.
		TestBot.load("robot 1 1 N 2\nbeepers 1 2 1\n",
				"define main {\n"
				+ "    move\n"
				+ "    pick_beeper\n"
				+ "    turn_left\n"
				+ "    put_beeper\n"
				+ "    put_beeper\n"
				+ "    create_beeper(1)\n"
				+ "    create_beeper(1)\n"
				+ "    destroy_beeper(1)\n"
				+ "    move_beeper(1, 2)\n"
				+ "    turn_off\n"
				+ "    move\n"
				+ "}\n", Constants.AUXILIARY);
		TestBot.runToEnd();

		World world = TestBot.main().getWorld();
		Robot robot = world.getRobot();
		assertEquals(1, robot.getX());
		assertEquals(2, robot.getY());
		assertEquals(3, robot.getDir());
		assertEquals(2, world.getBeepersUnderRobot());
		assertEquals(1, robot.beeperCount(0));
		assertEquals(0, robot.beeperCount(1));
		assertEquals(1, robot.beeperCount(2));
		// turn_off ends the program, so the final move never runs and only one step is counted.
		assertEquals(1, world.getSteps());
		assertEquals(2, world.getCreateOperations());
		assertEquals(1, world.getDestroyOperations());
	}

	@Test
	public void setSpeedKeepsTheDefaultAndRestoreSpeedReturnsToIt() {
		// Stores slow as the default first, so the checks below can tell the running speed apart
		// from it.
		Settings.getSettings().setSpeed(Constants.SPEED_SLOW, true);
		TestBot.load("", "define main {\n    set_speed(2)\n}\n", Constants.STANDARD);
		TestBot.runToEnd();
		// set_speed(2) gives SPEED_FAST as the running speed while the stored default stays slow.
		assertEquals(Constants.SPEED_FAST, Settings.getSettings().getSpeed());
		assertEquals(Constants.SPEED_SLOW, Settings.getSettings().getDefaultSpeed());

		TestBot.load("", "define main {\n    set_speed(2)\n    restore_speed\n}\n", Constants.STANDARD);
		TestBot.runToEnd();
		// restore_speed reads the stored default back, so the running speed returns to slow.
		assertEquals(Constants.SPEED_SLOW, Settings.getSettings().getSpeed());
	}
}
