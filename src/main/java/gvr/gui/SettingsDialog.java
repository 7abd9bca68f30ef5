/*
 * Provides the settings window for the number of calls before a warning, the operating mode and
 * the large font size. The constructor builds the controls from the Settings object it is given,
 * and the window stays alive between uses and is shown and hidden rather than disposed. A mode
 * radio click only records the choice in newMode, and nothing reaches Settings or GVRMain until
 * Save passes every check in actionPerformed. Cancel and the window close box both go through
 * cancel(), which reloads the controls from Settings. valuesModified tracks unsaved edits so that
 * closing can ask before dropping them.
 */
package gvr.gui;

import app.BeeperBot;
import app.Constants;
import app.GVRMain;
import app.Settings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SettingsDialog extends JFrame implements ActionListener, WindowListener, KeyListener
    {

    private static final long serialVersionUID = 2426174066821370372L;
    /**
     * Supplied by the caller; it is the source that Save writes into and that cancel() reloads
     * from.
     */
    private Settings settings;
    /**
     * Has four slots so that a mode number can be used directly as an index; slot 0 is never
     * filled, so settings.getMode() must return one of the three mode constants.
     */
    private JRadioButton[] modeButtons;
    private ButtonGroup modeGroup;
    private JTextField warningCalls;
    /**
     * Set by key presses in the calls field and by mode clicks, but not by changes to the font
     * size box, so a font-only edit closes without a prompt.
     */
    private boolean valuesModified = false;
    /**
     * Holds the mode picked with the radio buttons, waiting for Save; cancel() resets it to the
     * stored mode.
     */
    private int newMode;
    private JComboBox largeFontSizeBox;
    
    
    public SettingsDialog(Settings aSettings) 
        {
        super(BeeperBot.ProgramName + " - Settings");
        
        try
        {
        addWindowListener(this);
        // The close box must not hide the window by itself, because windowClosing decides whether
        // to hide it after asking about unsaved changes.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        settings = aSettings;
        
        warningCalls = new JTextField(String.valueOf(settings.getWarningCalls()));
        warningCalls.setColumns(6);
        
    	// put controls in container with layout
    	getContentPane().setLayout(new BorderLayout());
    	JPanel temp = new JPanel();
    	JButton b = new JButton("Save");
    	// Save and Cancel are told apart by their action command strings in actionPerformed, not
    	// by their labels.
    	b.setActionCommand("OK");
    	b.addActionListener(this);
    	temp.add(b);
    	b = new JButton("Cancel");
    	b.setActionCommand("CANCEL");
    	b.addActionListener(this);
    	temp.add(b);
    	getContentPane().add(temp, BorderLayout.SOUTH);
    	
    	JPanel mainPanel = new JPanel(new GridLayout(1,3));

    	JPanel panelCalls = new JPanel(new BorderLayout());
    	JPanel panelCallsLabel = new JPanel(new GridLayout(2,1));
    	panelCallsLabel.add(new JLabel("Calls before warning:"));
    	JPanel tempCalls = new JPanel(new BorderLayout());
    	tempCalls.add(warningCalls, BorderLayout.WEST);
    	panelCallsLabel.add(tempCalls);
    	panelCalls.add(panelCallsLabel, BorderLayout.NORTH);

    	warningCalls.addKeyListener(this);
    	
    	// indexed by mode number (1 = primitive, 2 = standard, 3 = auxiliary)
    	modeButtons = new JRadioButton[4];
    	
    	modeButtons[1] = new JRadioButton("Primitive Mode");
    	modeButtons[1].addActionListener(this);
    	modeButtons[1].setActionCommand("MODEPRIM");
    	modeButtons[2] = new JRadioButton("Standard Mode");
    	modeButtons[2].addActionListener(this);
    	modeButtons[2].setActionCommand("MODESTD");
    	modeButtons[3] = new JRadioButton("Auxiliary Mode");
    	modeButtons[3].addActionListener(this);
    	modeButtons[3].setActionCommand("MODEAUX");
    	modeGroup = new ButtonGroup();
    	modeGroup.add(modeButtons[1]);
    	modeGroup.add(modeButtons[2]);
    	modeGroup.add(modeButtons[3]);
    	// The button for the stored mode starts selected; the ButtonGroup keeps only one of the
    	// three selected.
    	modeButtons[settings.getMode()].setSelected(true);
    	JPanel modePanel2 = new JPanel();
    	modePanel2.setLayout(new GridLayout(3, 1));
    	modePanel2.add(modeButtons[1]);
    	modePanel2.add(modeButtons[2]);
    	modePanel2.add(modeButtons[3]);
    	JPanel modePanel3 = new JPanel();
    	modePanel3.setLayout(new BoxLayout(modePanel3, BoxLayout.Y_AXIS));
    	JPanel modePanel4 = new JPanel(new BorderLayout());
    	JPanel modePanel5 = new JPanel(new BorderLayout());
    	modePanel5.add(new JLabel("Operating Mode:"), BorderLayout.WEST);
    	modePanel3.add(modePanel5);
    	modePanel3.add(modePanel2);
    	modePanel4.add(modePanel3, BorderLayout.NORTH);

    	JPanel fontPanel = new JPanel(new BorderLayout());
    	JPanel fontPanel2 = new JPanel();
    	fontPanel2.setLayout(new BoxLayout(fontPanel2, BoxLayout.Y_AXIS));
    	JPanel fontPanel3 = new JPanel(new BorderLayout());
    	fontPanel3.add(new JLabel("Large Font Size"), BorderLayout.WEST);
    	largeFontSizeBox = new JComboBox();
    	// The box is editable, so the user may type a size that is not in the list; Save parses
    	// and range-checks whatever text is selected.
    	largeFontSizeBox.setEditable(true);
    	largeFontSizeBox.addItem("12");
    	largeFontSizeBox.addItem("14");
    	largeFontSizeBox.addItem("16");
    	largeFontSizeBox.addItem("18");
    	largeFontSizeBox.addItem("24");
    	largeFontSizeBox.addItem("36");
    	largeFontSizeBox.addItem("42");
    	
    	fontPanel2.add(fontPanel3);
    	fontPanel2.add(largeFontSizeBox);
    	fontPanel.add(fontPanel2, BorderLayout.NORTH);
    	
    	mainPanel.add(panelCalls);
    	mainPanel.add(modePanel4);
    	mainPanel.add(fontPanel);
    	getContentPane().add(mainPanel, BorderLayout.CENTER);
    	setSize(300,180);
    	}
        catch (Exception e)
        {
        	System.out.println(e);
        	System.out.println(e.getStackTrace());
        }
    	
    	// These steps set the controls back to the stored values after construction, the same
    	// values cancel() restores.
    	newMode = settings.getMode();
    	modeButtons[settings.getMode()].setSelected(true);
    	warningCalls.setText(String.valueOf(Settings.getSettings().getWarningCalls()));
    	largeFontSizeBox.setSelectedItem(""+settings.getLargeFontSize());
    	}
        

    /**
     * Dispatches on action command. On OK, every input is parsed and checked before any setting
     * changes, so a rejected value leaves Settings untouched and the window open. For example,
     * typing 50 in the font box parses but fails the check against 48, a message is shown, and
     * nothing is saved. The mode commands only record newMode and mark the dialog modified.
     */
    public void actionPerformed(ActionEvent ae)
        {
        if (ae.getActionCommand().equals("OK"))
            {
            int aWarningCalls;
            int aLargeFontSize;
            try
                {
                aWarningCalls = Integer.parseInt(warningCalls.getText());
                }
            catch (NumberFormatException e)
                {
                JOptionPane.showMessageDialog(null, "The value you entered is not a valid number",
                    "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
                }
            
            try
            {
            // The selected item of an editable box may be typed text rather than a list entry, so
            // it is parsed here like the calls field.
            aLargeFontSize = Integer.parseInt((String)largeFontSizeBox.getSelectedItem());
            }
            catch (NumberFormatException e)
            {
                JOptionPane.showMessageDialog(null, "Invalid font size.");
                return;
            }
            // Accepted sizes run from 12 to 48 inclusive; any integer is accepted for the calls
            // field.
            if (aLargeFontSize < 12)
            {
                JOptionPane.showMessageDialog(null, "Large font size cannot be smaller than 12.");
                return;
            }
            if (aLargeFontSize > 48)
            {
                JOptionPane.showMessageDialog(null, "Large font size cannot be larger than 48.");
                return;
            }

            // The mode is applied through GVRMain rather than written to settings here.
            GVRMain.getInstance().setMode(newMode);
            settings.setWarningCalls(aWarningCalls);
            // The new size is stored before GVRMain.setFontSize is called, which takes no
            // argument.
            settings.setLargeFontSize(aLargeFontSize);
            GVRMain.getInstance().setFontSize();
            

            setVisible(false);
            // The flag is cleared so that a later close without edits hides the window without a
            // prompt.
            valuesModified = false;
            }
        else if (ae.getActionCommand().equals("CANCEL"))
            {
            cancel();
            }
        else if (ae.getActionCommand().equals("MODEPRIM"))
        	{
        	newMode = Constants.PRIMITIVE;
        	valuesModified = true;
        	}
        else if (ae.getActionCommand().equals("MODESTD"))
        	{
        	newMode = Constants.STANDARD;
        	valuesModified = true;
        	}
        else if (ae.getActionCommand().equals("MODEAUX"))
        	{
        	newMode = Constants.AUXILIARY;
        	valuesModified = true;
        	}
        }        
        
    /**
     * Hides the window and clears the flag. Settings are left as they were, and the fields and
     * mode are set back to them so that a later Save does not apply what was cancelled.
     */
    public void cancel()
        {
        valuesModified = false;
        newMode = settings.getMode();
        modeButtons[newMode].setSelected(true);
        warningCalls.setText(String.valueOf(settings.getWarningCalls()));
        largeFontSizeBox.setSelectedItem(""+settings.getLargeFontSize());
        setVisible(false);
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * With no edits, the window is hidden silently. With edits, choosing No keeps the window open,
     * while Yes or closing the prompt hides it and drops the changes through cancel().
     */
    public void windowClosing(WindowEvent e)
        {
        if (!valuesModified)
            {
            cancel();
            return;
            }
        if (JOptionPane.showConfirmDialog(null,
            "Your unsaved changes will be lost.\nContinue?",
            "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
            return;
        cancel();
        }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void keyPressed(KeyEvent e)
        {
        // on any keyPress, set the modified flag
        valuesModified = true;
        }
    public void keyReleased(KeyEvent e)
        {
        }
    public void keyTyped(KeyEvent e)
        {
        }
    }
