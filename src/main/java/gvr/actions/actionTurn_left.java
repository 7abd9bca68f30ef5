/*
 * Turns the robot left through Robot.turnleft; it always succeeds and changes no world counter.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionTurn_left extends Action {

	public actionTurn_left() {
		super("turn_left", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		robot.turnleft();
		return (true);
	}
}
