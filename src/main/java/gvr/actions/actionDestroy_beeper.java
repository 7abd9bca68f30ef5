/*
 * Takes one beeper out of bag arg1 and counts the destruction; an empty bag reports a runtime
 * error and returns false without counting.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionDestroy_beeper extends Action {

	public actionDestroy_beeper() {
		super("destroy_beeper", Constants.AUXILIARY, 1, true);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		if (!robot.removeBeeper(arg1)) {
			world.runtime_error("beeper bag " + arg1 + " is empty, no beeper to destroy");
			return (false);
		}
		world.incDestroy();
		return (true);
	}
}
