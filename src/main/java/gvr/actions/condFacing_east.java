/*
 * True when the robot's direction is 1; the facing conditions number 0 north, 1 east, 2 south, 3
 * west.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condFacing_east extends Action {

	public condFacing_east() {
		super("facing_east", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.getDir() == 1);
	}
}
