/*
 * Checks how a world built from world text answers conditions and runs failing commands. The world
 * helper gives each case a fresh reset world, and actions come from the shared ActionMgr, with
 * their arguments set before the world evaluates them.
 */
package gvr.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gvr.model.ActionMgr;
import gvr.model.World;

import org.junit.Test;

public class ActionsTest {

	/**
	 * Resets the new world before parsing so each case starts only from its own text.
	 */
	private World world(String text) {
		World world = new World();
		world.reset();
		world.parseWorldString(text);
		return world;
	}

	@Test
	public void conditionsAndTheirNotFormsReadRobotAndWorld() {
		World world = world("robot 2 2 E\nwall 2 2 N\nbeepers 2 2 1\n");
		world.getRobot().addBeeper(1);
		// The robot faces east beside a north wall, so its left side is blocked while its front
		// and right are open.
		String[] truths = { "facing_east", "not_facing_north", "not_facing_south", "not_facing_west",
				"front_is_clear", "not_left_is_clear", "right_is_clear", "next_to_a_beeper",
				"not_any_beeper_in_beeper_bag" };
		for (String cond : truths) {
			assertEquals(cond, true, world.doCond(cond));
		}
		// doCond looks the condition up by name, so setting args on the instance getCond returns
		// only matters if both calls reach the same object.
		Action hasBeeper = ActionMgr.getActionMgr().getCond("has_beeper");
		hasBeeper.setArgs(1, 0);
		assertEquals(true, world.doCond("has_beeper"));
		hasBeeper.setArgs(2, 0);
		assertEquals(false, world.doCond("has_beeper"));
	}

	@Test
	public void failingCommandsReportARuntimeError() {
		// Each row holds the world text, the command name and the message expected after the
		// "Runtime error: " prefix.
		String[][] cases = {
			{ "robot 1 1 W\n", "move", "a wall is in the way" },
			{ "robot 1 1 N 1\n", "pick_beeper", "no beeper to pick up" },
			{ "robot 1 1 N\n", "put_beeper", "no beeper in the beeper bag to put down" },
			{ "robot 1 1 N 1\n", "destroy_beeper", "beeper bag 1 is empty, no beeper to destroy" },
			{ "robot 1 1 N 1\n", "move_beeper", "beeper bag 1 is empty, no beeper to move" },
		};
		for (String[] c : cases) {
			World world = world(c[0]);
			Action action = ActionMgr.getActionMgr().getAction(c[1]);
			// Arguments are set before every command, and commands that take a bag number get bag
			// 1.
			action.setArgs(1, 0);
			assertFalse(c[1], world.doCommand(action));
			assertEquals(c[1], "Runtime error: " + c[2], world.runtimeError());
		}
	}
}
