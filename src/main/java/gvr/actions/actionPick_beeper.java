/*
 * Moves one beeper from the robot's cell into bag 0 by lowering the cell's count; a null cell and
 * an empty cell both report a runtime error and return false.
 */
package gvr.actions;

import app.Constants;

import gvr.model.Robot;
import gvr.model.World;
import gvr.model.worldTile;

public class actionPick_beeper extends Action {

	public actionPick_beeper() {
		super("pick_beeper", Constants.PRIMITIVE, 0, false);
	}

	@Override
	public boolean doAction(Robot robot, World world) {
		worldTile tile = world.getTile(robot.getX(), robot.getY(), false);
		if (tile == null || tile.getBeepers() == 0) {
			world.runtime_error("no beeper to pick up");
			return (false);
		}
		tile.setBeepers(tile.getBeepers() - 1);
		robot.addBeeper(0);
		return (true);
	}
}
