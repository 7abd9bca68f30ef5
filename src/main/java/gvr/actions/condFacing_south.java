/*
 * True for direction 2, which lies between east at 1 and west at 3 in the facing numbering.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class condFacing_south extends Action {

	public condFacing_south() {
		super("facing_south", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		return (robot.getDir() == 2);
	}
}
