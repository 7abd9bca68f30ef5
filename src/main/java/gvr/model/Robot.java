/*
 * Tracks the robot's grid position, its heading as 0 to 3 (north, east, south, west) and ten
 * counters of carried beepers, with slot 0 as the main bag. move steps one cell along the heading
 * and turnleft rotates it. Neither method checks walls or bounds.
 */
package gvr.model;

public class Robot {

	private int dir, beepers[];
	private int x = 0, y = 0;

	// beepers slot reserved:
	/* 0 - main slot
    */

	public Robot() {
		dir = 0;// north;
		beepers = new int[10];
		for (int i = 0; i < 10; i++)
			beepers[i] = 0;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return (x);
	}

	public int getY() {
		return (y);
	}

	public int getDir() {
		return (dir);
	}

	/**
	 * pos indexes the ten-slot array, so it must be 0 to 9.
	 */
	public void addBeeper(int pos) {
		beepers[pos]++;
	}

	/**
	 * Never lets a count go below zero: an empty slot returns false and stays at 0.
	 */
	public boolean removeBeeper(int pos) {
		if (beepers[pos] > 0) {
			beepers[pos]--;
			return (true);
		} else {
			return (false);
		}
	}

	public int beeperCount(int pos) {
		return (beepers[pos]);
	}

	public void clearBeepers() {
		for (int i = 0; i < 10; i++)
			beepers[i] = 0;
	}

	public void move() {
		switch (dir) {
			case 0:
				y++;
				break; // north
			case 1:
				x++;
				break; // east
			case 2:
				y--;
				break; // south
			case 3:
				x--;
				break; // west
			default:
				break;
		}
	}

	/**
	 * Any letter other than N, E, S or W leaves the heading unchanged.
	 */
	public void setDirectionString(String direction) {
		if (direction.equals("N")) dir = 0;
		if (direction.equals("E")) dir = 1;
		if (direction.equals("S")) dir = 2;
		if (direction.equals("W")) dir = 3;
	}

	/**
	 * Counter-clockwise turn. Decrementing wraps from north to west, so repeated calls give 0, 3,
	 * 2, 1, 0.
	 */
	public void turnleft() {
		dir--;
		if (dir == -1) dir = 3;
	}

	@Override
	public String toString() {
		return ("Robot  [" + x + "," + y + "] dir:" + dir);
	}
}
