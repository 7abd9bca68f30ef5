/*
 * Checks SettingsDialog. Saving must update Settings, the editor font, the compiled flag and the
 * properties file in the user's home directory, while a cancelled edit must not reach a later
 * Save. The tests edit the dialog's first text field and first combo box, click buttons by their
 * text, and put the shared settings back afterwards.
 */
package gvr.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.BeeperBot;
import app.Constants;
import app.Settings;
import app.TestBot;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class SettingsDialogTest {

    /**
     * Clicks every button in the dialog whose text matches exactly.
     */
    private void click(SettingsDialog d, String text)
        {
        for (AbstractButton b : TestBot.find(d.getContentPane(), AbstractButton.class))
            if (b.getText().equals(text))
                b.doClick();
        }

    @Test
    public void saveAppliesCallsModeAndFontSize() throws Exception
        {
        BeeperBot bot = TestBot.get();
        Settings s = Settings.getSettings();
        s.setMode(Constants.STANDARD);
        s.setUseLargeFont(true);
        // Marks the code compiled so the test can see that changing the mode clears the flag.
        bot.getCodeEdit().setCompiled(true);

        SettingsDialog d = new SettingsDialog(s);
        // The first text field takes the warning call count and the first combo box takes the
        // large font size.
        TestBot.find(d.getContentPane(), JTextField.class).get(0).setText("250");
        TestBot.find(d.getContentPane(), JComboBox.class).get(0).setSelectedItem("24");
        click(d, "Auxiliary Mode");
        click(d, "Save");

        assertEquals(250, s.getWarningCalls());
        assertEquals(Constants.AUXILIARY, s.getMode());
        assertEquals(24, s.getLargeFontSize());
        assertFalse(bot.getCodeEdit().getCompiled());
        // Large Font is on, so the new size goes straight to the editor font.
        assertEquals(24, bot.getCodeEdit().getEditor().getFont().getSize());

        Properties file = new Properties();
        // Saving also writes the values as strings to .beeperbot.properties.
        try (InputStream in = new FileInputStream(System.getProperty("user.home") + "/.beeperbot.properties"))
            {
            file.load(in);
            }
        assertEquals("250", file.getProperty("warningCalls"));
        assertEquals("3", file.getProperty("mode"));
        assertEquals("24", file.getProperty("largeFontSize"));

        // Turns the large font off, applies the font size again and sets warning calls back to
        // 1000 so later tests get the usual settings.
        s.setUseLargeFont(false);
        TestBot.main().setFontSize();
        s.setWarningCalls(1000);
        }

    @Test
    public void cancelledChangesAreNotSavedLater()
        {
        TestBot.get();
        Settings s = Settings.getSettings();
        s.setMode(Constants.STANDARD);
        int calls = s.getWarningCalls();

        SettingsDialog d = new SettingsDialog(s);
        TestBot.find(d.getContentPane(), JTextField.class).get(0).setText("7");
        click(d, "Primitive Mode");
        // Save is clicked after Cancel, so the test also proves that Cancel drops the pending
        // edits instead of keeping them for later.
        click(d, "Cancel");
        click(d, "Save");

        assertEquals(Constants.STANDARD, s.getMode());
        assertEquals(calls, s.getWarningCalls());
        }
}
