/*
 * Fills the program recent list past its limit, re-adds an entry, and checks the order and the
 * bound.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void recentListIsNewestFirstWithoutRepeatsAndBounded() {
		Settings s = Settings.getSettings();
		for (int i = 0; i <= Constants.MAX_RECENT; i++) {
			s.addRecent("r" + i, 0);
		}
		// r3 moves to the front and the entries above its old slot shift down one, so r5 and r4
		// follow while r2 and r1 stay put.
		s.addRecent("r3", 0);
		assertEquals("r3", s.getRecent(0, 0));
		assertEquals("r5", s.getRecent(1, 0));
		assertEquals("r4", s.getRecent(2, 0));
		assertEquals("r2", s.getRecent(3, 0));
		assertEquals("r1", s.getRecent(4, 0));
		assertNull(s.getRecent(Constants.MAX_RECENT, 0));
	}
}
