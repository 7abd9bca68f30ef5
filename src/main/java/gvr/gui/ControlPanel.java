/*
 * Lays out the command buttons in the top row with the speed box and zoom slider below, and builds
 * the Robot menu with the same four commands, one radio item per speed, display check boxes and a
 * Settings entry. Every control reports to actionPerformed by its command string, which calls
 * GVRMain, stores a setting or repaints the world view. Both speed controls go through
 * chooseSpeed, which keeps them showing one choice, and the setRun, setStep, setDone and setReset
 * calls switch which commands are enabled.
 */
package gvr.gui;

import app.GVRMain;
import app.Settings;

import gvr.model.World;
import gvr.parser.VM;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Buttons, speed and zoom under the world view, and the Robot menu with the same commands and
 * the display settings.
 */
public class ControlPanel extends JPanel implements ActionListener, ChangeListener
    {
    private static final long serialVersionUID = 1L;
    /**
     * Indexed by Constants.SPEED_SLOW..SPEED_FULL.
     */
    static final String[] SPEEDS = { "Slow", "Medium", "Fast", "Full" };

    WorldView worldView;
    GVRMain gvrMain;

    JButton stepButton, runButton, pauseButton, resetButton;
    JMenuItem stepItem, runItem, pauseItem, resetItem;
    JComboBox<String> speedBox;
    /**
     * Kept in SPEEDS order, so chooseSpeed can select the item at the speed's index.
     */
    JRadioButtonMenuItem[] speedItems = new JRadioButtonMenuItem[SPEEDS.length];
    JSlider zoomSlider;
    JMenu robotMenu;

    public ControlPanel(World world, VM vm, WorldView worldView, GVRMain gvrMain, TextEditor codeEdit)
        {
        super(new GridLayout(2, 1));
        this.worldView = worldView;
        this.gvrMain = gvrMain;

        JPanel buttons = new JPanel();
        // A button and its menu item share one command string, so actionPerformed needs no source
        // check for them.
        stepButton = addCommand(new JButton("Step"), "STEP", buttons);
        runButton = addCommand(new JButton("Run"), "RUN", buttons);
        pauseButton = addCommand(new JButton("Pause"), "PAUSE", buttons);
        resetButton = addCommand(new JButton("Reset"), "RESET", buttons);
        add(buttons);

        JPanel view = new JPanel();
        speedBox = new JComboBox<>(SPEEDS);
        // Selected before the listener is added, so starting up does not store a speed.
        speedBox.setSelectedIndex(Settings.getSettings().getDefaultSpeed());
        speedBox.setActionCommand("SPEED");
        speedBox.addActionListener(this);
        view.add(new JLabel("Speed"));
        view.add(speedBox);
        // Cell size in pixels; WorldView starts at 30.
        zoomSlider = new JSlider(5, 100, 30);
        zoomSlider.addChangeListener(this);
        view.add(new JLabel("Zoom"));
        view.add(zoomSlider);
        add(view);

        createRobotMenu();
        // Leaves Step and Run enabled and Pause disabled until a run starts.
        setDone();
        }

    /**
     * Gives b its command, routes its events to actionPerformed and adds it to the container;
     * returning b as its own type lets callers keep the button or item in a field.
     */
    private <T extends AbstractButton> T addCommand(T b, String command, Container to)
        {
        b.setActionCommand(command);
        b.addActionListener(this);
        to.add(b);
        return b;
        }

    private void createRobotMenu()
        {
        robotMenu = new JMenu("Robot");
        stepItem = addCommand(new JMenuItem("Step"), "STEP", robotMenu);
        runItem = addCommand(new JMenuItem("Run"), "RUN", robotMenu);
        pauseItem = addCommand(new JMenuItem("Pause"), "PAUSE", robotMenu);
        resetItem = addCommand(new JMenuItem("Reset"), "RESET", robotMenu);
        robotMenu.addSeparator();

        JMenu speedMenu = new JMenu("Speed");
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < SPEEDS.length; i++)
            {
            speedItems[i] = new JRadioButtonMenuItem(SPEEDS[i]);
            group.add(speedItems[i]);
            // The command carries the index, SPEED0 to SPEED3, which actionPerformed reads back
            // from the sixth character on.
            addCommand(speedItems[i], "SPEED" + i, speedMenu);
            }
        // The same stored default selects both this item and the speed box, so the two start in
        // agreement.
        speedItems[Settings.getSettings().getDefaultSpeed()].setSelected(true);
        robotMenu.add(speedMenu);
        robotMenu.addSeparator();

        Settings s = Settings.getSettings();
        // Each box starts at its stored value, and a click stores the new one.
        addCommand(new JCheckBoxMenuItem("Large Font", s.getUseLargeFont()), "LARGEFONT", robotMenu);
        addCommand(new JCheckBoxMenuItem("Beeper Dots", s.getShowBeeperDots()), "DOTS", robotMenu);
        addCommand(new JCheckBoxMenuItem("Large Dots", s.getUseLargeDots()), "LARGEDOTS", robotMenu);
        addCommand(new JCheckBoxMenuItem("Highlight Coordinates", s.getHighlightCoords()), "HIGHLIGHT", robotMenu);
        robotMenu.addSeparator();
        addCommand(new JMenuItem("Settings..."), "SETTINGS", robotMenu);
        }

    public JMenu getRobotMenu()
        {
        return robotMenu;
        }

    /**
     * The speed box and the Speed menu show the same choice; either one sets it and makes it the
     * default.
     */
    private void chooseSpeed(int speed)
        {
        gvrMain.setSpeed(speed, true);
        speedItems[speed].setSelected(true);
        // Setting the box fires its SPEED command, which calls chooseSpeed again; by then the box
        // already shows the speed, so this check ends the round trip. Picking Fast in the menu:
        // SPEED2 sets speed 2 and moves the box to 2, the box fires SPEED, chooseSpeed(2) finds
        // the box at 2 and stops.
        if (speedBox.getSelectedIndex() != speed)
            speedBox.setSelectedIndex(speed);
        }

    public void actionPerformed(ActionEvent e)
        {
        String action = e.getActionCommand();
        Settings s = Settings.getSettings();
        // SPEED, the speed box's command, must be tested with equals before the startsWith branch:
        // substring(5) of it is empty and parseInt would throw.
        if (action.equals("STEP"))
            gvrMain.stepGVR();
        else if (action.equals("RUN"))
            gvrMain.runGVR();
        else if (action.equals("PAUSE"))
            gvrMain.pauseGVR();
        else if (action.equals("RESET"))
            gvrMain.reset();
        else if (action.equals("SPEED"))
            chooseSpeed(speedBox.getSelectedIndex());
        else if (action.startsWith("SPEED"))
            chooseSpeed(Integer.parseInt(action.substring(5)));
        else if (action.equals("SETTINGS"))
            new SettingsDialog(s).setVisible(true);
        else
            {
            // What is left comes from the check box items, whose selected state after the click is
            // the new setting.
            boolean on = ((AbstractButton)e.getSource()).isSelected();
            if (action.equals("LARGEFONT"))
                {
                s.setUseLargeFont(on);
                // The font setting needs GVRMain to apply a new size; the other toggles only
                // change how the world is drawn.
                gvrMain.setFontSize();
                }
            else if (action.equals("DOTS"))
                s.setShowBeeperDots(on);
            else if (action.equals("LARGEDOTS"))
                s.setUseLargeDots(on);
            else if (action.equals("HIGHLIGHT"))
                s.setHighlightCoords(on);
            // Repainting after every toggle makes the dots and coordinate highlights show the new
            // setting at once.
            worldView.repaintWorld();
            }
        }

    public void stateChanged(ChangeEvent e)
        {
        // The slider value is the cell size in pixels, from 5 to 100.
        worldView.setZoom(zoomSlider.getValue());
        }

    /**
     * While running only Pause is enabled; otherwise Step and Run are enabled and Pause is not.
     * Buttons and menu items change together.
     */
    private void setRunning(boolean running)
        {
        stepButton.setEnabled(!running);
        stepItem.setEnabled(!running);
        runButton.setEnabled(!running);
        runItem.setEnabled(!running);
        pauseButton.setEnabled(running);
        pauseItem.setEnabled(running);
        }

    /** Running: Pause on, Step and Run off. **/
    public void setRun()
        {
        setRunning(true);
        }

    /** Paused or stepping. **/
    public void setStep()
        {
        // Gives the same enabled state as setDone and setReset.
        setRunning(false);
        }

    /** Stopped, ready to run again. **/
    public void setDone()
        {
        setRunning(false);
        }

    /** Reset, ready to run again. **/
    public void setReset()
        {
        setRunning(false);
        }
    }
