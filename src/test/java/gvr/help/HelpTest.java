package gvr.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.BeeperBot;
import app.TestBot;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class HelpTest {

	private <T extends Window> T shown(BeeperBot bot, String command, Class<T> type) {
		bot.actionPerformed(new ActionEvent(this, 0, command));
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isVisible()) return type.cast(w);
		}
		return null;
	}

	private String page(JEditorPane pane) throws Exception {
		for (int i = 0; i < 500 && pane.getPage() == null; i++) {
			Thread.sleep(10);
		}
		return pane.getPage().getPath();
	}

	@Test
	public void contentsShowsBothPagesAndFollowsLinks() throws Exception {
		GVRHelpWindow help = shown(TestBot.get(), "CONTENTS", GVRHelpWindow.class);
		assertNotNull(help);
		assertTrue(page(help.index).endsWith("/tableofcontents.html"));
		assertTrue(page(help.document).endsWith("/introduction.html"));

		URL link = new URL(help.index.getPage(), "introduction.html#world");
		help.index.fireHyperlinkUpdate(new HyperlinkEvent(help.index, HyperlinkEvent.EventType.ACTIVATED, link));
		assertEquals("world", help.document.getPage().getRef());
		help.setVisible(false);
	}

	@Test
	public void aboutShowsItsImage() {
		GVRAboutWindow about = shown(TestBot.get(), "ABOUT", GVRAboutWindow.class);
		assertNotNull(about);
		assertNotNull(about.image);
		assertTrue(about.image.getWidth(null) > 0);
		about.setVisible(false);
	}
}
