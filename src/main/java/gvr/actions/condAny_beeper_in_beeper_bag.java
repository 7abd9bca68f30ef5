/*
 * True while bag 0, the bag that pick_beeper and put_beeper use, holds at least one beeper.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condAny_beeper_in_beeper_bag extends Action {

	public condAny_beeper_in_beeper_bag() {
		super("any_beeper_in_beeper_bag", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.beeperCount(0) > 0);
	}
}
