/*
 * Checks that a bad world line gives its own parse message and the line it was found on.
 */
package gvr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WorldTest {

	@Test
	public void errorsGiveTheirMessageAndLine() {
		String[][] cases = {
			{ "robot 1 1 Q\n", "expected: robot direction (N, E, S, W)" },
			{ "beepers 0 2 1\n", "coord must be >= 1" },
			{ "beepers 2 2 many\n", "expected: number of beepers" },
			{ "tree 1 1\n", "Syntax error (expected: beepers or robot)" },
		};
		for (String[] c : cases) {
			World world = new World();
			// A valid wall line comes first, so the bad line is the second one. An expected error
			// line of 1 means lines are counted from 0.
			assertFalse(c[0], world.parseWorldString("wall 1 1 N\n" + c[0]));
			assertEquals(c[0], c[1], world.getErrorMsg());
			assertEquals(c[0], 1, world.getErrorLine());
		}
	}
}
