/*
 * Moves one beeper from bag 0 onto the robot's cell; the bag is checked first, so an empty bag
 * errors out before any cell is fetched.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;
import gvr.model.worldTile;

public class actionPut_beeper extends Action {

	public actionPut_beeper() {
		super("put_beeper", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		if (!robot.removeBeeper(0)) {
			world.runtime_error("no beeper in the beeper bag to put down");
			return (false);
		}
		worldTile tile = world.getTile(robot.getX(), robot.getY(), true);
		tile.setBeepers(tile.getBeepers() + 1);
		return (true);
	}
}
