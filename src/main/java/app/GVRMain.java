package app;

import gvr.gui.CodeRenderExtension;
import gvr.gui.WorldEditRenderExtension;
import gvr.model.World;
import gvr.parser.CallStack;
import gvr.parser.MetaData;
import gvr.parser.Parser;
import gvr.parser.VM;

import javax.swing.JOptionPane;

/**
 * Main Controller class. Connects the VM, Parser, World and GUI and
 * coordinates program execution.
 * <p>
 * Execution is driven by a GVRThread, which either performs a single
 * step or runs continuously with a delay between steps that is
 * adjustable using the Controls panel of the GUI.
 * <p>
 * The program text is taken from the code editor with
 * {@link gvr.gui.TextEditor#getText()}, parsed with
 * {@link gvr.parser.Parser#parseProgramFromString(String)} and handed
 * to the {@link gvr.parser.VM}, which is initialized using its
 * {@link gvr.parser.VM#reset()} method. The world information is kept
 * in {@link gvr.model.World}. The VM steps through the program with
 * its {@link gvr.parser.VM#stepLine()} method.
 */
public class GVRMain {
	// Application referenes
	private World world;	// world gives the GVRmain access to the current state
	private Parser parser;	// parser turns the program text into a program
	private VM vm;			// VM is given the program by parser and runs it step by step,
								// altering the world
	private GVRThread gvrThread;	// GVR Thread provides real-time continuous execution of the program
	private BeeperBot gvr;			// Application's Main Window and controller
	private CallStack callStack;
	private MetaData metaData;
	private CodeRenderExtension codeRenderExtension;
	private WorldEditRenderExtension worldEditRenderExtension;

	// Application Status
	/** Stores state where the world and editor panes and the VM are out of synch **/
	public static final int STATUS_NOTREADY = 0;
	/** GVR is running the program continuously **/
	public static final int STATUS_RUNNING = 1;
	/** GVR is paused, VM and World in synch, ready to run **/
	public static final int STATUS_PAUSED = 2;
	private int status;
	
	// Static reference to the most recently created instance
	private static GVRMain ref = null;
	
	/** Main constructor, the only one, takes an instantiated GVR UI **/
	public GVRMain(BeeperBot gvr) {
		// Set to the newest instance; getInstance returns null until one has been constructed.
		ref = this;
		this.gvr = gvr;
		
		// Instantiate application components
		world = new World();
	    vm = new VM(world, this);
	    parser = new Parser(this);
	    metaData = new MetaData(world);
	    callStack = new CallStack(metaData);
		codeRenderExtension = new CodeRenderExtension(metaData);
		worldEditRenderExtension = new WorldEditRenderExtension();
		
		// GVR Thread for handling real-time execution
		gvrThread = new GVRThread(this);
		// setSpeed below calls gvrThread.setDelay, so the thread must exist first.
		gvrThread.start();
		setSpeed(Settings.getSettings().getDefaultSpeed(), false);
		
		status = STATUS_NOTREADY; // also, there's no program yet
		
	}

	/** Static accessor function to the single object **/
	public static GVRMain getInstance() {
		return ref;
	}
	
	/** Getter method for world **/
	public World getWorld() {
		return this.world;
	}
	
	/** Getter method for vm **/
	public VM getVM() {
		return vm;
	}
	
	public CallStack getCallStack() {
		return callStack;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	
	public CodeRenderExtension getCodeRenderExtension() {
		return codeRenderExtension;
	}
	
	public WorldEditRenderExtension getWorldEditRenderExtension() {
		return worldEditRenderExtension;
	}	
	
	/** Getter method for Gvr **/
	public BeeperBot getGVR() {
		return gvr;
	}
		
	/**
	 * Returns true if the VM, Program, and World are all in sync.
	 * Starts by compiling the world if not ready, then compiles the
	 * code if it is not listed as compiled.
	 * @return Compilation was ready.
	 * @see #compileCode()
	 */
	public boolean ready() {
		// The world is only recompiled after a reset; a world that fails to compile stops here.
		if (status == STATUS_NOTREADY && !compileWorld()) {
			return false;
		}
		
		gvr.getWorldView().repaintWorld();
		
		if (!gvr.getCodeEdit().getCompiled()) {
			compileCode();
			// The editor's compiled flag is checked again because compileCode reports failure
			// through that flag.
			if (!gvr.getCodeEdit().getCompiled()) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Reset GVR to stopped state, with cursor at first line
	 */
	public void resetGVR() {
		// Neither the world nor the VM is reset here. Setting NOTREADY makes the next stepGVR or
		// runGVR reset the VM and recompile the world.
		gvrThread.stopGVR(); // stops even if already stopped
		status = STATUS_NOTREADY;
		setEditMode(true);
		
		metaData.reset();
		codeRenderExtension.removeHighlights();
		callStack.clear();
		
		gvr.getCodeEdit().repaint();
		gvr.getControlPanel().setDone();
	}
	
	/**
	 * Execute one step of the program. If an error occurs, or the program terminates,
	 * resets the VM, GVRThread, and UI to STOPPED mode. The program will then be
	 * ready to be run again.
	 * @return Program terminated
	 */
	public boolean step() {
		boolean reset = vm.stepLine();
		
		if (world.runtimeError() != null) {
			// Runtime error in the VM, display a message box with it
			JOptionPane.showMessageDialog(null, world.runtimeError());
			reset = true;
		} else if (vm.getNumCalls() >= Settings.getSettings().getWarningCalls()) {
			// User should be warned here
			vm.setNumCalls(0);
			// Captured before stopGVR so that answering Yes resumes only a continuous run; a
			// single step stays stopped.
			boolean continueRunning = gvrThread.getRunning();
			gvrThread.stopGVR();
			gvr.repaint();
			if (JOptionPane.showConfirmDialog(null, "Program has run too long. Continue?",
					BeeperBot.ProgramName, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				if (continueRunning) {
					gvrThread.runGVR();
				}
			} else {
				reset = true;
			}
		}
		
		if (reset) {
			// Program terminated successfully or unsuccessfully with a runtime
			// error. Either way, stop everything and get ready to run.
			this.resetGVR();
		}
		
		// At SPEED_FULL a running program skips per-step redraws; the UI is only refreshed on
		// termination or while stepping.
		if ((Settings.getSettings().getSpeed() < Constants.SPEED_FULL)
				|| reset
				|| status == STATUS_PAUSED) {
			// Update UI
			gvr.getWorldView().repaintWorld();
			gvr.getStatusPanel().update();
			// After a reset there is no next line to highlight.
			if (!reset) {
				// Program has future instruction, update UI to show that
				gvr.getCodeEdit().gotoLine(vm.getNextLine());
				codeRenderExtension.setCurline(vm.getNextLine());
				gvr.getCodeEdit().repaint();
			}
		}
		// Else speed full and not stopped, no update UI required during run
		
		return reset;
	}
	
	/** 
	 * Tells GVR to execute one step, unless the program has terminated.
	 * If not ready, will do nothing. If there is an error, it will
	 * display a message box with that information. Compiles if not
	 * compiled.
	 */
	public void stepGVR() {
		if (!ready()) {
			return;
		}

		// Starting from NOTREADY restores the default speed, resets the VM and compiles the world
		// again.
		if (status == STATUS_NOTREADY) {
			setSpeed(Settings.getSettings().getDefaultSpeed(), false);
			vm.reset(); // reset VM as well
			compileWorld();			
		}
		status = STATUS_PAUSED;
		gvr.getControlPanel().setStep();
		
		gvr.getWorldView().setFollowMode(true);
		gvr.getCodeEdit().setEditable(false);
		gvr.getWorldEdit().setEditable(false);
		codeRenderExtension.setDrawGraphics(true);
		
		gvrThread.stepGVR();
	}
	
	/** Tells GVR to pause the program, if it is running **/
	public void pauseGVR() {
		// Pausing does nothing when no program has been started.
		if (status == STATUS_NOTREADY) {
			return;
		}
		
		gvr.getControlPanel().setStep();
		gvrThread.stopGVR();
	}
	
	/** Tells GVR to execute the program continuously, unless terminated.
	* If not ready, will do nothing. If there is an error, it will
	* display a message box with that information. Compiles if not
	* compiled.
	**/
	public void runGVR() {
		if (!ready()) {
			return;
		}

		if (status == STATUS_NOTREADY) {
			setSpeed(Settings.getSettings().getDefaultSpeed(), false);
			vm.reset(); // reset VM as well
			compileWorld();
		}
		status = STATUS_RUNNING;
		
		gvr.getControlPanel().setRun();
		// Set before the thread starts: at full speed the run can end, and restore edit mode,
		// straight away.
		setEditMode(false);
		gvrThread.runGVR();
	}
	
	/** Enables or disables edit mode, making the code and world edit boxes
	 *  editable or non-editable. Turns on world following and graphics drawing
	 *  when going to non-edit mode.
	 */
	public void setEditMode(boolean editMode) {
		gvr.getCodeEdit().setEditable(editMode);
		gvr.getWorldEdit().setEditable(editMode);
		gvr.getWorldView().setFollowMode(!editMode);
		codeRenderExtension.setDrawGraphics(!editMode);
		if (editMode) {
			// Display that nothing is running
			gvr.getCodeEdit().gotoLine(-1);
			gvr.getCodeEdit().repaint();
		}
	}
	
	/** Resets the world and program (VM), drawing a new UI. Stops after
	 * resetting the world if the program is not ready to run.
	 */
	public void reset() {
		gvrThread.stopGVR(); // stops GVR even if already stopped
		world.reset();
		
		// Clear Call Stack (clear any metadata on the program, etc., except parsed
		// and compiled program)
		callStack.clear();
		metaData.reset();
		codeRenderExtension.removeHighlights();
		status = STATUS_NOTREADY;
		// Clearing the flag forces ready() to recompile the code. If the world or code fails, the
		// method returns early and the controls are not reset.
		gvr.getCodeEdit().setCompiled(false);
		if (!ready()) {
			return;
		}
		
		vm.reset();
		gvr.getControlPanel().setReset();
		setEditMode(true);
		gvr.getCodeEdit().repaint();
		gvr.getStatusPanel().update();
		
	}
	
	/**
	 * Compile the code in the Editor, populating the VM with information
	 * for running the program.
	 * @return True if the program compiled, false if it did not.
	 */
	public boolean compileCode() {
		// Program and metadata are cleared so every parse starts from empty.
		parser.getProgram().clear(); // clear existing program, if any
		metaData.clear();
		// The appended newline guarantees the text ends with a line break, even when the editor's
		// text does not.
		if (parser.parseProgramFromString(gvr.getCodeEdit().getText() + "\n")) {
			vm.setProgram(parser.getProgram());
			gvr.getCodeEdit().setCompiled(true);
			// -1 clears any earlier error highlight.
			codeRenderExtension.setErrorLine(-1);
			gvr.getCodeEdit().repaint();
			return true;
		} else {
			gvr.getCodeEdit().setCompiled(false);
			codeRenderExtension.setErrorLine(parser.getErrorLine());
			gvr.getCodeEdit().gotoLine(parser.getErrorLine());
			gvr.getCodeEdit().repaint();
			JOptionPane.showMessageDialog(null, parser.getErrorMsg());
			return false;
		}
	}
	
	/**
	 * Compile the world in the Editor, populating the World object for the VM.
	 * @return True if the world compiled; a compile error is shown in a message box.
	 */
	public boolean compileWorld() {
		world.reset(); // clear existing world, if any
		boolean compiled = world.parseWorldString(gvr.getWorldEdit().getText());
		if (compiled) {
			gvr.getWorldEdit().setCompiled(true);
			worldEditRenderExtension.setErrorLine(-1);
			gvr.getWorldEdit().repaint();
		} else {
			gvr.getWorldEdit().setCompiled(false);
			// The world's error line is shifted by one before marking, e.g. 4 from the world marks
			// line 5.
			worldEditRenderExtension.setErrorLine(world.getErrorLine() + 1);
			gvr.getWorldEdit().repaint();
			JOptionPane.showMessageDialog(null, world.getErrorMsg());
		}
		gvr.getWorldView().repaint();
		return compiled;
	}
	
	/** Asks before stopping a running program; resets GVR if allowed **/
	private boolean confirmProgramStop() {
		// Because && binds tighter than ||, the question is asked only while RUNNING or PAUSED.
		// Otherwise the GVR resets without asking.
		if (status != STATUS_RUNNING && status != STATUS_PAUSED
            || JOptionPane.showConfirmDialog(null, "Program still running. Continue?",
                  BeeperBot.ProgramName, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			resetGVR();
			return true;
		}
		return false;
	}
	
	/** Creates a new file with the specified type:
	 *  0 = program, 1 = world.
	 */
	public void newFile(int type) {
		if (confirmProgramStop()) {
			if (type == 0) {
				if (gvr.getCodeEdit().cmdNew()) {
					// The template is inserted only when cmdNew returns true.
					gvr.getCodeEdit().setText("define main {\n\n}\n");
				}
			}
			if (type == 1) {
				gvr.getWorldEdit().cmdNew();
			}
		}
	}
	
	/** Opens a file using the specified type:
	 *  0 = program, 1 = world. Can be filename passed in,
	 *  or null to open a dialog box.
	 */
	public void openFile(int type, String filename) {
		if (confirmProgramStop()) {
			boolean newFile = false;

			if (type == 0) {
				// A null filename makes the editor open a file dialog.
				newFile = gvr.getCodeEdit().cmdOpen(filename);
			}
			if (type == 1) {
				newFile = gvr.getWorldEdit().cmdOpen(filename);
			}
			
			// The recent lists and title change only when a file was actually opened.
			if (newFile) {
				if (type == 0) { // program
					Settings.getSettings().addRecent(gvr.getCodeEdit().getFileName(), 0);
				}
				if (type == 1) { // world
					Settings.getSettings().addRecent(gvr.getWorldEdit().getFileName(), 1);
				}
				gvr.updateRecentFiles();
				gvr.updateTitlebar();
			}
		}
	}
	
	public boolean quit() {
		// Short-circuit: the world editor is only consulted if the program editor agrees.
		if (gvr.getCodeEdit().canReplaceText() && gvr.getWorldEdit().canReplaceText()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setSpeed(int speed, boolean overrideDefault) {
		// Clamped to SPEED_SLOW..SPEED_FULL, e.g. 7 becomes SPEED_FULL and -2 becomes SPEED_SLOW,
		// so the switch always matches a case.
		if (speed < Constants.SPEED_SLOW) {
			speed = Constants.SPEED_SLOW;
		}
		if (speed > Constants.SPEED_FULL) {
			speed = Constants.SPEED_FULL;
		}
		Settings.getSettings().setSpeed(speed, overrideDefault);
		
		switch (speed) {
			case Constants.SPEED_SLOW:
				gvrThread.setDelay(1000);
				break;
				
			case Constants.SPEED_MEDIUM:
				gvrThread.setDelay(500);
				break;
				
			case Constants.SPEED_FAST:
				gvrThread.setDelay(50);
				break;
				
			case Constants.SPEED_FULL:
				gvrThread.setDelay(0);
				break;				
		}		
	}
	
	public void setMode(int mode) {
		Settings.getSettings().setMode(mode);
		gvr.getStatusPanel().update();
		// A mode change forces recompilation the next time ready() runs.
		gvr.getCodeEdit().setCompiled(false); // force recompile
	}
	
	public void setFontSize() {
		// Make GVR bigger
		if (Settings.getSettings().getUseLargeFont()) {
			gvr.getCodeEdit().setFontSize(Settings.getSettings().getLargeFontSize());
			gvr.getWorldEdit().setFontSize(Settings.getSettings().getLargeFontSize());
			gvr.getStatusPanel().setFontSize(Settings.getSettings().getLargeFontSize());
		} else {
			// 12 is the size used when large fonts are off.
			gvr.getCodeEdit().setFontSize(12);
			gvr.getWorldEdit().setFontSize(12);
			gvr.getStatusPanel().setFontSize(12);
		}
	}

}
