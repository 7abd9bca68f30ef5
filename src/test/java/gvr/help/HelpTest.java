/*
 * Opens the help contents and about windows through the same menu commands the application uses,
 * then checks what they show. Help pages load in the background, so the page helper waits until a
 * pane has a page and its document has stopped growing. Each test hides its window at the end.
 */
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
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class HelpTest {

	/** Gives the menu command on the event thread, as a click does, and finds its window. **/
	private <T extends Window> T shown(final BeeperBot bot, final String command, Class<T> type) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bot.actionPerformed(new ActionEvent(this, 0, command));
			}
		});
		// Returns the first visible window of the requested type, or null if none is showing.
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isVisible()) return type.cast(w);
		}
		return null;
	}

	/** The page's path once the pane has loaded it: pages load in the background. **/
	private String page(JEditorPane pane) throws Exception {
		int length = -1;
		// Polls every 100 ms, up to 100 times (about 10 seconds), until a page is set and the
		// document length is the same in two reads in a row.
		for (int i = 0; i < 100 && (pane.getPage() == null || length != pane.getDocument().getLength()); i++) {
			length = pane.getDocument().getLength();
			Thread.sleep(100);
		}
		return pane.getPage().getPath();
	}

	@Test
	public void contentsShowsBothPagesAndFollowsLinks() throws Exception {
		final GVRHelpWindow help = shown(TestBot.get(), "CONTENTS", GVRHelpWindow.class);
		assertNotNull(help);
		assertTrue(page(help.index).endsWith("/tableofcontents.html"));
		assertTrue(page(help.document).endsWith("/introduction.html"));

		// Clicks an index link to the "world" anchor of the introduction page on the event thread,
		// and the document pane should then show that anchor.
		final HyperlinkEvent click = new HyperlinkEvent(help.index, HyperlinkEvent.EventType.ACTIVATED,
				new URL(help.index.getPage(), "introduction.html#world"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				help.index.fireHyperlinkUpdate(click);
			}
		});
		assertEquals("world", help.document.getPage().getRef());
		// Hides the window so later lookups by type do not find it still showing.
		help.setVisible(false);
	}

	@Test
	public void aboutShowsItsImage() throws Exception {
		GVRAboutWindow about = shown(TestBot.get(), "ABOUT", GVRAboutWindow.class);
		assertNotNull(about);
		assertNotNull(about.image);
		// Checks the image has loaded, since a width of 0 or less means it has not.
		assertTrue(about.image.getWidth(null) > 0);
		about.setVisible(false);
	}
}
