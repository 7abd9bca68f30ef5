package gvr.model;

/**
 * One cell of the world. Bit 1 of wall is the north wall and bit 2 the east wall.
 */
public class worldTile {

	/**
	 * wall holds the bit flags, and beepers is the count on this cell.
	 */
	int x, y, wall, beepers;

	public worldTile(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return (x);
	}

	public int getY() {
		return (y);
	}

	public boolean getNorth() {
		return ((wall & 1) > 0);
	}

	public boolean getEast() {
		return ((wall & 2) > 0);
	}

	/**
	 * Walls can only be added. The set methods OR in their bit and never clear it.
	 */
	public void setNorth() {
		wall |= 1;
	}

	public void setEast() {
		wall |= 2;
	}

	public int getBeepers() {
		return (beepers);
	}

	public void setBeepers(int beepers) {
		this.beepers = beepers;
	}
}
