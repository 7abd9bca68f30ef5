/*
 * Runs a program that calls a function, loops, branches and repeats, and checks where the robot
 * ends up.
 */
package app;

import static org.junit.Assert.assertEquals;

import gvr.model.Robot;

import org.junit.Test;

public class RunTest {

	@Test
	public void programRunsThroughFunctionsBranchesAndLoops() {
		// From 1,1 facing east, the while loop moves four times to 5,1, where the east wall stops
		// it; that cell holds 2 beepers, so one is picked; still facing east, the else branch
		// turns left three times, to south (2).
		TestBot.load("robot 1 1 E\nbeepers 5 1 2\nwall 5 1 E\n",
				"define main {\n"
				+ "    walk\n"
				+ "    if (next_to_a_beeper) {\n"
				+ "        pick_beeper\n"
				+ "    } else {\n"
				+ "        turn_left\n"
				+ "    }\n"
				+ "    if (facing_north) {\n"
				+ "        turn_off\n"
				+ "    } else {\n"
				+ "        do (3) {\n"
				+ "            turn_left\n"
				+ "        }\n"
				+ "    }\n"
				+ "}\n"
				+ "define walk {\n"
				+ "    while (front_is_clear) {\n"
				+ "        move\n"
				+ "    }\n"
				+ "}\n", Constants.STANDARD);
		TestBot.runToEnd();

		Robot robot = TestBot.main().getWorld().getRobot();
		assertEquals(5, robot.getX());
		assertEquals(1, robot.getY());
		assertEquals(2, robot.getDir());
		assertEquals(1, robot.beeperCount(0));
		assertEquals(1, TestBot.main().getWorld().getBeepersUnderRobot());
		assertEquals(4, TestBot.main().getWorld().getSteps());
	}
}
