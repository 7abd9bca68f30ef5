/*
 * Shifts one beeper from bag arg1 to bag arg2; an empty source bag reports a runtime error before
 * arg2 is touched. Unlike create and destroy, no world counter changes.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionMove_beeper extends Action {

	public actionMove_beeper() {
		super("move_beeper", Constants.AUXILIARY, 2, true);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		if (!robot.removeBeeper(arg1)) {
			world.runtime_error("beeper bag " + arg1 + " is empty, no beeper to move");
			return (false);
		}
		robot.addBeeper(arg2);
		return (true);
	}
}
