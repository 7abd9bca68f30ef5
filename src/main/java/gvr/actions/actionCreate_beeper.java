/*
 * Puts a new beeper into bag arg1 and adds one to the world's creation count; this command never
 * fails.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionCreate_beeper extends Action {

	public actionCreate_beeper() {
		super("create_beeper", Constants.AUXILIARY, 1, true);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		robot.addBeeper(arg1);
		world.incCreate();
		return (true);
	}
}
