/*
 * True when bag arg1 holds any beeper; it is allowed from the auxiliary mode on, like the bag
 * commands.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condHas_beeper extends Action {

	public condHas_beeper() {
		super("has_beeper", Constants.AUXILIARY, 1, true);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.beeperCount(arg1) > 0);
	}
}
