/*
 * Checks opening, the recent list and saving for both editors. A temp file is opened by a command
 * made of a one-letter prefix and its path, and must then show in the editor, in the window title
 * and first in the recent submenu; after one edit, the save command must write the editor's text
 * back to the file.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gvr.gui.TextEditor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;

import org.junit.Test;

public class FilesTest {

	/** Opens the file through its recent-file command, edits it and saves it with the command. **/
	private void openEditSave(String prefix, String menu, TextEditor editor, String save,
			String text) throws Exception {
		BeeperBot bot = TestBot.get();
		// The target folder must already exist, or createTempFile throws.
		File f = File.createTempFile("beeper", ".txt", new File("target"));
		Files.write(f.toPath(), text.getBytes());

		bot.actionPerformed(new ActionEvent(this, 0, prefix + f.getPath()));
		assertEquals(text, editor.getText());
		assertTrue(TestBot.frame().getTitle().contains(f.getPath()));
		// The recent submenu is the third entry of the File or World menu.
		JMenu recent = (JMenu) TestBot.menu(menu).getMenuComponent(2);
		assertEquals(f.getPath(), recent.getItem(0).getText());

		editor.getEditor().append("\n");
		bot.actionPerformed(new ActionEvent(this, 0, save));
		// The single appended newline shows the save wrote the editor's current text and not the
		// file's old one.
		assertEquals(text + "\n", new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void programOpensListsAndSaves() throws Exception {
		openEditSave("p", "File", TestBot.get().getCodeEdit(), "SAVEP", "define main {\n    move\n}\n");
	}

	@Test
	public void worldOpensListsAndSaves() throws Exception {
		openEditSave("w", "World", TestBot.get().getWorldEdit(), "SAVEW", "robot 2 3 E\n");
	}
}
