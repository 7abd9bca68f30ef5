/*
 * Tests the direction one below the robot's, which is left because the codes go clockwise from
 * north 0 to west 3.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condLeft_is_clear extends Action {

	public condLeft_is_clear() {
		super("left_is_clear", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (world.robot_direction_clear(robot.getDir() - 1));
	}
}
