/*
 * Checks the editor's undo and redo keys by building Ctrl key events and handing them straight to
 * the editor's keyPressed.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;

import app.TestBot;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class EditorTest {

    private void press(TextEditControl editor, int key)
        {
        editor.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key,
            KeyEvent.CHAR_UNDEFINED));
        }

    @Test
    public void ctrlZUndoesAndCtrlYRedoes() throws Exception
        {
        TextEditor edit = TestBot.get().getCodeEdit();
        TextEditControl editor = (TextEditControl)edit.getEditor();
        edit.setText("define main {\n}\n");
        // Offset 14 is just past "define main {\n", so the inserted line goes before the closing
        // brace.
        editor.getDocument().insertString(14, "    move\n", null);

        press(editor, KeyEvent.VK_Z);
        assertEquals("define main {\n}\n", editor.getText());
        press(editor, KeyEvent.VK_Y);
        assertEquals("define main {\n    move\n}\n", editor.getText());
        // Clears the editor, which is shared by later tests.
        edit.setText("");
        }
}
