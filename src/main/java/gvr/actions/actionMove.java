/*
 * Moves the robot one cell forward and counts the step; when the way ahead isn't clear it reports
 * a runtime error and returns false.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionMove extends Action {

	public actionMove() {
		super("move", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		if (!world.robot_direction_clear(robot.getDir())) {
			world.runtime_error("a wall is in the way");
			return (false);
		}
		robot.move();
		world.incSteps();
		return (true);
	}
}
