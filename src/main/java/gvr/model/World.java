/*
 * Models the grid the robot walks on: a sparse list of tiles holding walls and beeper counts, the
 * single Robot, run statistics and the last parse or runtime error. parseWorldString reads a text
 * description made of robot, wall and beepers lines into tiles and robot state. reset empties the
 * tiles, puts the robot at 1,1 facing north with no beepers and zeroes the stats, but leaves w and
 * h unchanged. doCommand and doCond hand the robot and this world to Action objects that come from
 * ActionMgr. w and h grow past the largest coordinate touched so far, and toString draws the grid
 * within them.
 */
package gvr.model;

import gvr.actions.Action;

import java.awt.Dimension;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

public class World {

	private Robot robot = new Robot();
	/**
	 * w and h are exclusive upper bounds: valid cells run from 1 to w-1 and from 1 to h-1, so the
	 * starting value 1 means no cells yet.
	 */
	int w = 1, h = 1;

	/**
	 * wx, wy and wn hold the last coordinates and count read by the parser, passing them from
	 * parseCoord to its callers. tileClean counts getTile calls toward the next sweep.
	 */
	int wx, wy, wn, errorLine, tileClean;
	String errorMsg;

	/**
	 * Only stored tiles exist, and a cell with no tile has no walls and no beepers.
	 */
	Vector<worldTile> tiles = new Vector<worldTile>();

	public World() {
		tileClean = 0;
	}

	public void reset() {
		tiles.clear();

		robot.setX(1);
		robot.setY(1);
		robot.setDirectionString("N");

		robot.clearBeepers();

		runtimeErrorMsg = null;

		// stats
		destroyOperations = 0;
		createOperations = 0;
		steps = 0;
	}

	/**
	 * Stays null until runtime_error is called, and reset clears it again.
	 */
	String runtimeErrorMsg;

	public String runtimeError() {
		return (runtimeErrorMsg);
	}

	public void runtime_error(String RTError) {
		runtimeErrorMsg = "Runtime error: " + RTError;
	}

	/**
	 * Out of bounds means below 1, or at or past w or h. For example, with w = 5 columns 1 to 4
	 * are inside and x = 5 is out.
	 */
	public boolean robotOOB(int x, int y) {
		if (x < 1 || x >= w || y < 1 || y >= h) return (true);
		return (false);
	}

	public boolean doCommand(Action cmd) {
		return (cmd.doAction(robot, this));
	}

	/**
	 * Strips the prefix and inverts the condition's result, so "not_X" answers the opposite of
	 * "X".
	 */
	public boolean doCond(String cond) {
		boolean not = false;
		String cmp;
		if (cond.length() > 4 && cond.substring(0, 4).equals("not_")) {
			not = true;
			cmp = cond.substring(4);
		} else {
			cmp = cond;
		}

		Action condAction = ActionMgr.getActionMgr().getCond(cmp);
		if (!not) return (condAction.doAction(robot, this));
		return (!condAction.doAction(robot, this));
	}

	/**
	 * Coordinates below 1 return null even when create is true, and they skip both the sweep
	 * counter and the bounds growth. Any other call widens w and h to include x,y, even when it
	 * finds nothing.
	 */
	public worldTile getTile(int x, int y, boolean create) {
		if (y < 1 || x < 1) return (null);
		tileClean++;
		if (tileClean == 100) { // every 100 lookups, drop tiles that hold nothing
			tileClean = 0;
			Vector<worldTile> newTiles = new Vector<worldTile>();
			for (int i = 0; i < tiles.size(); i++) {
				worldTile tmp = tiles.elementAt(i);
				// A tile survives the sweep if it has a wall or beepers, or lies under the robot.
				// An empty tile created earlier can therefore vanish, and a later lookup recreates
				// it as a new object.
				if (tmp.wall > 0 || tmp.beepers > 0 || (tmp.x == robot.getX() && tmp.y == robot.getY())) {
					newTiles.add(tmp);
				}
			}
			tiles = newTiles;
		}

		if (x >= w) w = x + 1;
		if (y >= h) h = y + 1;

		for (int i = 0; i < tiles.size(); i++) {
			if (tiles.elementAt(i).getX() == x
					&& tiles.elementAt(i).getY() == y) return (tiles.elementAt(i));
		}
		if (create) {
			worldTile add = new worldTile(x, y);
			tiles.add(add);
			return (add);
		}
		return (null);
	}

	public List<worldTile> getTiles() {
		return (tiles);
	}

	/**
	 * Uses inclusive maxima of the tile and robot coordinates, each at least 1. For example, a
	 * tile at (3,7) and the robot at (5,2) give 5 x 7.
	 */
	public Dimension getDimensions() {
		java.awt.Dimension out;
		out = new java.awt.Dimension(1, 1);
		for (int i = 0; i < tiles.size(); i++) {
			worldTile tmp = tiles.elementAt(i);
			if (tmp != null) {
				out.width = Math.max(out.width, tmp.getX());
				out.height = Math.max(out.height, tmp.getY());
			}
		}
		out.width = Math.max(out.width, robot.getX());
		out.height = Math.max(out.height, robot.getY());
		return (out);
	}

	public Robot getRobot() {
		return (robot);
	}

	/**
	 * Tiles store only north and east walls. A south or west move therefore checks the
	 * neighbouring tile's north or east wall, and it is blocked when that neighbour falls out of
	 * bounds. North and east are blocked only by a wall on this tile. Values -1 and 4 are wrapped
	 * first, so dir-1 and dir+1 work for left and right.
	 */
	public boolean direction_clear(int x, int y, int dir) {
		worldTile tile = getTile(x, y, false);

		if (dir == -1) dir = 3;
		if (dir == 4) dir = 0;
		switch (dir) {
			case 0: // N
				if (tile != null && tile.getNorth()) return (false);
				return (true);
			case 1: // E
				if (tile != null && tile.getEast()) return (false);
				return (true);
			case 2: // S
				if (robotOOB(x, y - 1)) return (false);
				worldTile tile2 = getTile(x, y - 1, false);
				if (tile2 != null && tile2.getNorth()) return (false);
				return (true);
			case 3: // W
				if (robotOOB(x - 1, y)) return (false);
				worldTile tile3 = getTile(x - 1, y, false);
				if (tile3 != null && tile3.getEast()) return (false);
				return (true);
			default:
				return (false);
		}
	}

	/**
	 * Widens w and h to cover the robot first, so robotOOB never counts the robot's own row or
	 * column as outside.
	 */
	public boolean robot_direction_clear(int dir) {
		int x = robot.getX();
		int y = robot.getY();
		if (x >= w) w = x + 1;
		if (y >= h) h = y + 1;
		return (direction_clear(x, y, dir));
	}

	/**
	 * No tile at the robot's cell means zero beepers.
	 */
	public int getBeepersUnderRobot() {
		worldTile tile = getTile(robot.getX(), robot.getY(), false);
		if (tile == null) return (0);
		return (tile.getBeepers());
	}

	// STATS
	int steps;
	int destroyOperations;
	int createOperations;

	public void incSteps() {
		steps++;
	}

	public void incCreate() {
		createOperations++;
	}

	public void incDestroy() {
		destroyOperations++;
	}

	public int getSteps() {
		return (steps);
	}

	public int getCreateOperations() {
		return (createOperations);
	}

	public int getDestroyOperations() {
		return (destroyOperations);
	}

	// TEXT WORLD CODE
	@Override
	public String toString() { // text world render
		// Rows run from h-1 down to 1, so north is at the top. Each row is two text lines: the
		// cells' north walls, then the cells, each followed by an east wall or a space. Because it
		// calls getTile, rendering also advances the sweep counter.
		String worldStr = "", row;
		// top line:
		for (int x = 1; x < w; x++) {
			worldStr += "__";
		}
		worldStr += "\n";

		for (int y = h - 1; y > 0; y--) {
			for (int x = 1; x < w; x++) {
				worldTile tile = getTile(x, y, false);
				if (tile != null && (tile.wall & 1) > 0) { // north wall
					worldStr += "_ ";
				} else {
					worldStr += "  ";
				}
			}
			worldStr += "|\n";
			row = "";
			for (int x = 1; x < w; x++) {
				worldTile tile = getTile(x, y, false);
				if (x == robot.getX() && y == robot.getY()) { // robot in column
					if (robot.getDir() == 0) row += "^";
					else if (robot.getDir() == 1) row += ">";
					else if (robot.getDir() == 2) row += "V";
					else if (robot.getDir() == 3) row += "<";
				} else {
					if (tile != null && tile.getBeepers() > 0) {
						// A count of 10 or more prints several digits, which shifts the rest of
						// the row.
						row += ((tile.getBeepers()));
					} else {
						row += (".");
					}
				}
				if (tile != null && (tile.wall & 2) > 0) { // east wall
					row += "|";
				} else {
					row += " ";
				}
			}
			worldStr += row + "|\n";
		}
		return (worldStr);
	}

	/**
	 * Consumes one token either way, so after a false result st.ttype still holds the token that
	 * was read.
	 */
	private boolean parseElement(StreamTokenizer st, int typeExpected) throws Exception {
		if (st.nextToken() == typeExpected) {
			return (true);
		}
		return (false);
	}

	/**
	 * Leaves the two numbers in wx and wy. The cast truncates fractions, so 2.7 becomes 2.
	 */
	private boolean parseCoord(StreamTokenizer st, String msg) throws Exception {
		if (parseElement(st, StreamTokenizer.TT_NUMBER)) {
			wx = (int) st.nval;
		} else {
			parse_error(st.lineno(), "expected: " + msg + " coord X (int)");
			return (false);
		}
		if (parseElement(st, StreamTokenizer.TT_NUMBER)) {
			wy = (int) st.nval;
		} else {
			parse_error(st.lineno(), "expected: " + msg + " coord Y (int)");
			return (false);
		}

		if (wx < 1 || wy < 1) { // invalid coord
			parse_error(st.lineno(), "coord must be >= 1");
			return (false);
		}
		return (true);
	}

	/**
	 * Stops at the first bad line and returns false after recording its message and line through
	 * parse_error. An exception is printed and also yields false. The accepted lines are: robot x
	 * y dir [count], wall x y side, and beepers x y count.
	 */
	public boolean parseWorldString(String text) {
		try {
			StreamTokenizer st = new StreamTokenizer(new StringReader(text));
			st.eolIsSignificant(false);
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (st.ttype == StreamTokenizer.TT_WORD) {
					String token = st.sval;
					if (token.equals("robot")) {
						if (!parseCoord(st, "robot")) return (false);
						robot.setX(wx);
						robot.setY(wy);

						// Line ends count as tokens only while the robot line is read, so a line
						// that ends right after the direction means no beeper count.
						st.eolIsSignificant(true);
						if (!parseElement(st, StreamTokenizer.TT_WORD)) {
							parse_error(st.lineno(), "expected: robot direction (N, E, S, W)");
							return (false);
						}
						if (!st.sval.equals("N") && !st.sval.equals("E") && !st.sval.equals("S")
								&& !st.sval.equals("W")) {
							parse_error(st.lineno(), "expected: robot direction (N, E, S, W)");
							return (false);
						}
						robot.setDirectionString(st.sval);

						if (parseElement(st, StreamTokenizer.TT_EOL)) {
							st.eolIsSignificant(false);
							continue; // no number of robot beepers in this line
						}

						// The token after the direction may be a number, which is the beeper
						// count, or a word, which is rejected. Any other token falls through.
						if (st.ttype == StreamTokenizer.TT_NUMBER) {
							wn = (int) st.nval;
							// Negative counts are rejected. For example, "robot 1 1 N 3" adds
							// three beepers to slot 0, one at a time.
							if (wn <= -1) {
								parse_error(st.lineno(), "Invalid number of beepers");
								return (false);
							}
							while (wn > 0) {
								robot.addBeeper(0);
								wn--;
							}
						} else if (st.ttype == StreamTokenizer.TT_WORD) {
							parse_error(st.lineno(), "Syntax error");
							return (false);
						}
						st.eolIsSignificant(false);
					} else if (token.equals("wall")) {
						if (!parseCoord(st, "wall tile")) return (false);

						if (!parseElement(st, StreamTokenizer.TT_WORD)) {
							parse_error(st.lineno(), "expected: wall side (N, E)");
							return (false);
						}
						worldTile tile = getTile(wx, wy, true);
						if (tile != null) {
							// Only N and E are accepted. A wall on a south or west side is written
							// as the neighbouring tile's N or E wall.
							if (st.sval.equals("N")) {
								tile.setNorth();
							} else if (st.sval.equals("E")) {
								tile.setEast();
							} else {
								parse_error(st.lineno(), "expected: wall side (N, E)");
								return (false);
							}
						} else {
							parse_error(st.lineno(), "couldn't make more tiles");
						}
					} else if (token.equals("beepers")) {
						if (!parseCoord(st, "beeper tile")) return (false);

						if (!parseElement(st, StreamTokenizer.TT_NUMBER)) {
							parse_error(st.lineno(), "expected: number of beepers");
							return (false);
						}

						worldTile tile = getTile(wx, wy, true);
						if (tile == null) {
							parse_error(st.lineno(), "couldn't make more tiles");
							return (false);
						}
						wn = (int) st.nval;
						// Zero is accepted; only negative counts fail.
						if (wn < 0) {
							parse_error(st.lineno(), "invalid number of beepers");
							return (false);
						}
						tile.setBeepers(wn);
					} else {
						parse_error(st.lineno(), "Syntax error (expected: beepers or robot)");
						return (false);
					}
				} else {
					parse_error(st.lineno(), "Syntax error (expected: beepers or robot)");
					return (false);
				}
			}
			return (true);
		} catch (Exception e) {
			System.out.println(e);
		}
		return (false);
	}

	public int getErrorLine() {
		// tokenizer line numbers start at 1
		return (errorLine - 1);
	}

	public String getErrorMsg() {
		return (errorMsg);
	}

	/**
	 * Keeps only the latest error, overwriting any earlier message and line.
	 */
	private void parse_error(int where, String What) {
		errorMsg = What;
		errorLine = where;
	}
}
