/*
 * Asks the world whether the robot's facing direction is open; move runs the same test before
 * stepping.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condFront_is_clear extends Action {

	public condFront_is_clear() {
		super("front_is_clear", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (world.robot_direction_clear(robot.getDir()));
	}
}
