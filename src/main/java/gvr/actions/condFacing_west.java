/*
 * True for direction 3, the last code after north 0, east 1 and south 2.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condFacing_west extends Action {

	public condFacing_west() {
		super("facing_west", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.getDir() == 3);
	}
}
