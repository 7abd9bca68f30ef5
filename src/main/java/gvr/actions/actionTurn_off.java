package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;

public class actionTurn_off extends Action {

	public actionTurn_off() {
		// Available from PRIMITIVE mode up. doAction itself changes nothing.
		super("turn_off", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		// the VM ends the program on turn_off itself
		return (true);
	}
}
