/*
 * Changes the running speed to arg1 for this run only; the false flag leaves the stored default
 * speed untouched.
 */
package gvr.actions;

import app.Constants;
import app.GVRMain;

import gvr.model.Robot;
import gvr.model.World;

public class actionSet_speed extends Action {

	public actionSet_speed() {
		super("set_speed", Constants.STANDARD, 1, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		GVRMain.getInstance().setSpeed(arg1, false);
		return (true);
	}
}
