/*
 * A newly started window must hold the empty main template, show untitled for both program and
 * world in its title, and have all four menus.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsWithTemplateTitleAndMenus() {
		BeeperBot bot = TestBot.fresh();
		assertEquals("define main {\n\n}\n", bot.getCodeEdit().getText());
		assertEquals("BeeperBot - (untitled), (untitled)", TestBot.frame().getTitle());
		for (String menu : new String[] { "File", "World", "Robot", "Help" }) {
			assertNotNull(menu, TestBot.menu(menu));
		}
	}
}
