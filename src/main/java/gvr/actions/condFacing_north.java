/*
 * True when the robot's direction is 0, which is north in the numbering the four facing conditions
 * share.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condFacing_north extends Action {

	public condFacing_north() {
		super("facing_north", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.getDir() == 0);
	}
}
