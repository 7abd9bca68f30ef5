/*
 * Sets the running speed back to the default kept in Settings; the false flag leaves that stored
 * default as it is.
 */
package gvr.actions;

import app.Constants;
import app.GVRMain;
import app.Settings;

import gvr.model.Robot;
import gvr.model.World;

public class actionRestore_Speed extends Action {

	public actionRestore_Speed() {
		super("restore_speed", Constants.STANDARD, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		GVRMain.getInstance().setSpeed(Settings.getSettings().getDefaultSpeed(), false);
		return (true);
	}
}
