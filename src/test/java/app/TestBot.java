package app;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * One program window shared by the tests, joined as BeeperBot.main joins it. Only one is kept
 * current, because GVRMain.getInstance() serves the newest.
 */
public class TestBot {

	private static BeeperBot bot;

	/** The shared window, stopped and ready to run. **/
	public static BeeperBot get() {
		if (bot == null) bot = new BeeperBot();
		// Every test starts stopped, never inside an earlier test's run.
		main().resetGVR();
		return bot;
	}

	/** A newly started window, which becomes the shared one. **/
	public static BeeperBot fresh() {
		// The new window replaces the shared one, and GVRMain.getInstance() then serves it.
		bot = new BeeperBot();
		return bot;
	}

	public static GVRMain main() {
		return GVRMain.getInstance();
	}

	/** Puts a world and a program in the editors, at the given mode. **/
	public static void load(String world, String program, int mode) {
		get();
		main().setMode(mode);
		bot.getWorldEdit().setText(world);
		bot.getCodeEdit().setText(program);
	}

	/** Starts the program by stepping, then steps until it ends. **/
	public static void runToEnd() {
		// The first stepGVR starts the program. The step limit turns an endless program into a
		// failure instead of a hang.
		main().stepGVR();
		for (int i = 0; i < 10000; i++) {
			if (main().step()) return;
		}
		throw new AssertionError("program did not end");
	}

	/** Lets the event thread finish what was posted to it. **/
	public static void flush() throws Exception {
		// An empty task: once it has run, everything posted earlier has run too. Must not be
		// called on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static JFrame frame() {
		return (JFrame) SwingUtilities.getWindowAncestor(bot.getCodeEdit());
	}

	public static JMenu menu(String name) {
		JFrame f = frame();
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			// Returns null when no menu has that text.
			if (f.getJMenuBar().getMenu(i).getText().equals(name)) return f.getJMenuBar().getMenu(i);
		}
		return null;
	}

	/** Every component of the type inside the container, in order. **/
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			// Descends into every container, matching ones included, so the results come out in
			// depth-first order.
			if (k instanceof Container) found.addAll(find((Container) k, type));
		}
		return found;
	}
}
