/*
 * Builds and runs the main Swing window: it creates the editors, world view, control panel, call
 * stack and status panels around one GVRMain controller, lays them out in nested split panes and
 * adds menus. Each menu item carries an action command string that actionPerformed turns into a
 * GVRMain or editor call, usually followed by a title bar refresh. Recent-file items encode the
 * file type as a "p" or "w" prefix on the file name. Window closing is routed through the same
 * quit path as the Exit menu item.
 */
package app;

import gvr.gui.ControlPanel;
import gvr.gui.LineReferencePanel;
import gvr.gui.StatusPanel;
import gvr.gui.TextEditor;
import gvr.gui.WorldView;
import gvr.help.GVRAboutWindow;
import gvr.help.GVRHelpWindow;

import java.awt.BorderLayout;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * Main application class for BeeperBot
 */
public class BeeperBot
	extends WindowAdapter
	implements ActionListener {
	/**
	 * Shared with GVRMain, which uses it as the title of its confirm dialogs, and with
	 * updateTitlebar.
	 */
	public static String ProgramName = "BeeperBot";

	/**
	 * Field initializers run before the constructor body, so the frame and the GVRMain instance
	 * below already exist when createComponents starts.
	 */
	private JFrame frame = new JFrame(ProgramName);	
	// Components
	private TextEditor codeEdit;
	private TextEditor worldEdit;
	private ControlPanel controlPanel;
	private StatusPanel statusPanel;
	private LineReferencePanel callStackPanel;
	private WorldView worldView;
	
	// References
	private GVRMain gvrMain = new GVRMain(this);
	
	// Menus
	private JMenu recentPMenu;
	private JMenu recentWMenu;
	
	// Windows
	private GVRHelpWindow helpWindow;
	private GVRAboutWindow aboutWindow;

	/**
	 * Create the menu bar
	 *
	 * @return Returns the menu bar.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar;
		JMenu menu;
		JMenuItem menuItem;
	
		menuBar = new JMenuBar();
	
		// File
		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		
		menuItem = new JMenuItem("New Program");
		menuItem.setMnemonic(KeyEvent.VK_N);
	    menuItem.addActionListener(this);
	    menuItem.setActionCommand("NEWP");
		menu.add(menuItem);

		menuItem = new JMenuItem("Open Program");
		menuItem.setMnemonic(KeyEvent.VK_O);
	    menuItem.addActionListener(this);
	    menuItem.setActionCommand("LOADP");
		menu.add(menuItem);
		
		// Must be assigned before updateRecentFiles runs at the end of this method, which empties
		// and refills it.
		recentPMenu = new JMenu("Open Recent...");
		menu.add(recentPMenu);

		menu.addSeparator();

		menuItem = new JMenuItem("Save Program");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.addActionListener(this);
		menuItem.setActionCommand("SAVEP");
		menu.add(menuItem);

		menuItem = new JMenuItem("Save Program As");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.addActionListener(this);
		menuItem.setActionCommand("SAVEPA");
		menu.add(menuItem);

		menu.addSeparator();
		
		menuItem = new JMenuItem("Exit");
		menuItem.setMnemonic(KeyEvent.VK_X);
	    menuItem.addActionListener(this);
	    menuItem.setActionCommand("EXIT");
	    menu.add(menuItem);
	
		menuBar.add(menu);
	
		// World
		menu = new JMenu("World");
		menu.setMnemonic(KeyEvent.VK_W);
	
		menuItem = new JMenuItem("New World");
		menuItem.setMnemonic(KeyEvent.VK_N);
	    menuItem.addActionListener(this);
	    menuItem.setActionCommand("NEWW");
		menu.add(menuItem);

		menuItem = new JMenuItem("Open World");
		menuItem.setMnemonic(KeyEvent.VK_O);
	    menuItem.addActionListener(this);
	    menuItem.setActionCommand("LOADW");
		menu.add(menuItem);
		
		recentWMenu = new JMenu("Open Recent...");
		menu.add(recentWMenu);

		menu.addSeparator();

		menuItem = new JMenuItem("Save World");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.addActionListener(this);
		menuItem.setActionCommand("SAVEW");
		menu.add(menuItem);

		menuItem = new JMenuItem("Save World As");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.addActionListener(this);
		menuItem.setActionCommand("SAVEWA");
		menu.add(menuItem);
	
		menuBar.add(menu);

		// Robot Menu
		menuBar.add(controlPanel.getRobotMenu());
		
		// Help Menu
		menu = new JMenu("Help");
		
		menuItem = new JMenuItem("Contents");
		menuItem.addActionListener(this);
		menuItem.setActionCommand("CONTENTS");
		menu.add(menuItem);
		menu.addSeparator();
		
		menuItem = new JMenuItem("About");
		menuItem.addActionListener(this);
		menuItem.setActionCommand("ABOUT");
		menu.add(menuItem);
		
		menuBar.add(menu);
		
		// Both recent menus have been created by this point, so the first fill of the lists can
		// happen here.
		updateRecentFiles();
		
		return menuBar;
	}
	
	/** Arrange the components into the frame **/
	private void buildGUI_MattJ(JFrame frame) {
		try {
			System.out.println(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception ex) {}
		
		// Nesting: splitH holds the program editor on the left and splitWCS on the right; splitWCS
		// stacks splitWS over the call stack; splitWS puts the world view beside
		// splitProgramStatus, which stacks the world editor over the status panel.
		JSplitPane splitH, splitWCS, splitWS, splitProgramStatus;
		splitH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Resize weight gives the left side 30% of any extra width when the window is resized, so
		// most of the growth goes to the world side.
		splitH.setResizeWeight(0.3);
		splitWCS = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitWCS.setResizeWeight(0.9);
		splitWS = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitWS.setResizeWeight(0.9);
		splitProgramStatus = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitH.setRightComponent(splitWCS);
		
		worldView.setButtonPanel(controlPanel);
		splitWCS.setTopComponent(splitWS);
		splitWCS.setBottomComponent(callStackPanel);
		splitWS.setLeftComponent(worldView);
		splitWS.setRightComponent(splitProgramStatus);

		// Panel for the code edit
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(codeEdit, BorderLayout.CENTER);
		panel.add(new JLabel("Program"), BorderLayout.NORTH);
		splitH.setLeftComponent(panel);		
		splitProgramStatus.setResizeWeight(0.8);
		
		// Panel for the world edit
		panel = new JPanel(new BorderLayout());
		panel.add(worldEdit, BorderLayout.CENTER);
		panel.add(new JLabel("Initial World"), BorderLayout.NORTH);		
		splitProgramStatus.setTopComponent(panel);
		
		// Status panel
		statusPanel = new StatusPanel(this.gvrMain.getWorld());
		// The status panel is created here rather than in createComponents, so getStatusPanel
		// returns null until the layout has been built.
		splitProgramStatus.setBottomComponent(statusPanel);
		
		frame.add(splitH);
	}
	
	/** Getter method for the world editor **/
	public TextEditor getWorldEdit() {
		return this.worldEdit;
	}
	
	/** Getter method for the code editor **/
	public TextEditor getCodeEdit() {
		return this.codeEdit;
	}
	
	/** Getter method for the control panel **/
	public ControlPanel getControlPanel() {
		return this.controlPanel;
	}
	
	/** Getter method for the world view panel **/
	public WorldView getWorldView() {
		return this.worldView;
	}
	
	
	/** Getter method for the status panel **/
	public StatusPanel getStatusPanel() {
		return this.statusPanel;
	}	
	
	/**
	 * Main constructor.
	 * Creates layout for the window, sizes the window and makes it
	 * visible.
	 */
	public BeeperBot() {
		// Create components and register listeners
		createComponents();
		
		// Create the window layout
		buildGUI_MattJ(frame);
		
		// Create the menu bar
		frame.setJMenuBar(createMenuBar());
		
		// Size the window
		frame.pack();
		
		// Show the window
		frame.setVisible(true);
		// Runs after layout because GVRMain.setFontSize also resizes the status panel, which only
		// exists once buildGUI_MattJ has finished.
		this.gvrMain.setFontSize();
		
		// Setup our custom window listener
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE, the close button only reaches windowClosing, so the window
		// closes only when quit gets approval from both editors.
		frame.addWindowListener(this);
		
		// Initialize Code Editor with default "main"
		gvrMain.newFile(0);
		// newFile(0) fills the empty program editor with a skeleton main definition, so the title
		// is refreshed afterwards to show its file name.
		updateTitlebar();
	}

	/** Main starter method. **/
	public static void main(String[] args) {
		new BeeperBot();
	}
	
	/**
	 * Create all the components (sub-panels) of the window and register
	 * any listeners or properties.
	 */
	public void createComponents() {
		// Necessary to make sure settings are loaded before anything else
		Settings.getSettings();
		
		// Create world first, the control panel needs it
		worldView = new WorldView(gvrMain.getWorld());
		
		// Create editor next, control panel needs it
		codeEdit = new TextEditor("Program", true);
		// The render extension shares the controller's MetaData, which lets the editor draw
		// highlights and the current line during execution.
		codeEdit.setTextRenderExtension(gvrMain.getCodeRenderExtension());
		
		// Create control panel, next dependee
		controlPanel = new ControlPanel(gvrMain.getWorld(),
				   gvrMain.getVM(),
				   worldView,
				   gvrMain,
				   codeEdit);
		
		// Created after the control panel because ControlPanel is only handed the program editor,
		// not this one.
		worldEdit = new TextEditor("World", false);
		worldEdit.setTextRenderExtension(gvrMain.getWorldEditRenderExtension());
		
		// Create call stack panel
		callStackPanel = new LineReferencePanel(gvrMain, codeEdit);
		// The argument true puts the panel into call stack mode; the next line links the
		// controller's CallStack to this panel and the code editor.
		callStackPanel.setMode(true); // drop into call stack mode
		gvrMain.getCallStack().setComponents(callStackPanel, codeEdit);
	}
	
	/** 
	 * Performs any of the ActionEvents that come from the menus.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Named commands are all upper case and are tested first; anything left that starts with a
		// lower-case "p" or "w" is treated as a recent-file entry.
		String action = e.getActionCommand();
		
		if (action.equals("NEWP")) {
			gvrMain.newFile(0);
			updateTitlebar();
			
		} else if (action.equals("LOADP")) {
			// A null file name makes openFile show a file dialog instead of loading a given path.
			gvrMain.openFile(0, null);
			updateTitlebar();
		
		} else if (action.equals("SAVEP")) {
			codeEdit.cmdSave();
			updateTitlebar();
			
		} else if (action.equals("SAVEPA")) {
			codeEdit.cmdSaveAs();
			updateTitlebar();
			
		} else if (action.equals("PRINTP")) {
			
		} else if (action.equals("EXIT")) {
			quit();
			
		} else if (action.equals("NEWW")) {
			gvrMain.newFile(1);
			updateTitlebar();

		} else if (action.equals("LOADW")) {
			gvrMain.openFile(1, null);
			updateTitlebar();
			
		} else if (action.equals("SAVEW")) {
			worldEdit.cmdSave();
			updateTitlebar();
		
		} else if (action.equals("SAVEWA")) {
			worldEdit.cmdSaveAs();
			updateTitlebar();
			
		} else if (action.equals("PRINTW")) {
						
		} else if (action.equals("CONTENTS")) {
			if (helpWindow == null) {
				helpWindow = new GVRHelpWindow();
			}
			// The help window is sized to 80% of the default screen on each open, e.g. a 1920x1080
			// display gives 1536x864.
			DisplayMode db = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
			helpWindow.setSize((int)(db.getWidth() * 0.8), (int)(db.getHeight() * 0.8));
			helpWindow.setVisible(true);

		} else if (action.equals("ABOUT")) {
			if (aboutWindow == null) {
				aboutWindow = new GVRAboutWindow();
			}
			DisplayMode db = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
			// Centers the About window on the default screen, e.g. a 1920-wide screen and a
			// 400-wide window give x = (1920 - 400) / 2 = 760.
			aboutWindow.setLocation((db.getWidth() - aboutWindow.getWidth())/2, (db.getHeight() - aboutWindow.getHeight())/2);
			aboutWindow.setVisible(true);
			
		} else if (action.startsWith("p")) {
			// substring(1) removes the "p" prefix added in updateRecentFiles; openFile itself
			// refreshes the title and recent menus when the load succeeds.
			gvrMain.openFile(0, action.substring(1));
		} else if (action.startsWith("w")) {
			gvrMain.openFile(1, action.substring(1));
		} else {
			System.out.println("Unhandled Menu Command: " + action);
		}
	}

	public void updateTitlebar() {
		// Shows both open file names, e.g. "BeeperBot - prog, world".
		frame.setTitle(ProgramName + " - " + codeEdit.getFileName() + ", " + worldEdit.getFileName());
	}
	
	public void updateRecentFiles() {
		// The menus are emptied first, so rebuilding after each open never duplicates entries.
		recentPMenu.removeAll();
		recentWMenu.removeAll();
		
		int i = 0;
		String filename;
		JMenuItem mi;
		// Walks slots 0 to MAX_RECENT - 1 for both types; empty slots return null and are skipped,
		// so either menu can hold fewer than five items.
		while (i < Constants.MAX_RECENT) {
			if ((filename = Settings.getSettings().getRecent(i, 0)) != null) {
				mi = new JMenuItem(filename);
				mi.setActionCommand("p" + filename);
				mi.addActionListener(this);
				recentPMenu.add(mi);
			}
			if ((filename = Settings.getSettings().getRecent(i, 1)) != null) {
				mi = new JMenuItem(filename);
				mi.setActionCommand("w" + filename);
				mi.addActionListener(this);
				recentWMenu.add(mi);
			}
			++i;
		}
	}
	
	private void quit() {
		// GVRMain.quit returns true only when both editors report that their text can be replaced;
		// otherwise the window stays open.
		if (gvrMain.quit()) {
			frame.dispose();
			frame.setVisible(false);
			System.exit(0);
		}
	}
	
	/**
	 * Perform the action needed when user tries to close the window.
	 */
	@Override
	public void windowClosing(WindowEvent evt) {
		quit();
	}

	/**
	 * Called by GVRMain.step to redraw the running state before it shows the "run too long"
	 * dialog.
	 */
	public void repaint() {
		worldView.repaint();
		codeEdit.repaint();
		statusPanel.repaint();
		callStackPanel.repaint();
	}

}
