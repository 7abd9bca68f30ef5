package gvr.actions;

import gvr.model.Robot;
import gvr.model.World;

/**
 * A robot command or condition. A command returns false after world.runtime_error; a condition
 * returns its truth.
 */
public abstract class Action {

	private String name;
	/**
	 * Mode, argument count and bag flag are fixed per action at construction.
	 */
	private int mode, numArgs;
	private boolean bagArg;

	/** The first and second parsed argument, handed over by the VM before each use. **/
	protected int arg1, arg2;

	/**
	 * The name must be a string literal: Parser compares "set_speed" by reference.
	 */
	protected Action(String name, int mode, int numArgs, boolean bagArg) {
		this.name = name;
		this.mode = mode;
		this.numArgs = numArgs;
		this.bagArg = bagArg;
	}

	public String getName() {
		return (name);
	}

	/** The lowest Settings mode that allows this action. **/
	public int getMode() {
		return (mode);
	}

	public int getNumArgs() {
		return (numArgs);
	}

	/** True when the arguments are bag numbers. **/
	public boolean isBagArg() {
		return (bagArg);
	}

	/**
	 * Both values are always set. An action with fewer arguments ignores the rest.
	 */
	public void setArgs(int arg1, int arg2) {
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	/**
	 * Runs after setArgs. When isBagArg is true, arg1 and arg2 are bag numbers.
	 */
	public abstract boolean doAction(Robot robot, World world);
}
