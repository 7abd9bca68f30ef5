/*
 * Tests the direction one above the robot's, which is right because the codes go clockwise from
 * north 0 to west 3.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condRight_is_clear extends Action {

	public condRight_is_clear() {
		super("right_is_clear", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (world.robot_direction_clear(robot.getDir() + 1));
	}
}
