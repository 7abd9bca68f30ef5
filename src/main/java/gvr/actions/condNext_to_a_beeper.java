/*
 * True when the robot's cell holds at least one beeper, the case in which pick_beeper would
 * succeed.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condNext_to_a_beeper extends Action {

	public condNext_to_a_beeper() {
		super("next_to_a_beeper", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (world.getBeepersUnderRobot() > 0);
	}
}
