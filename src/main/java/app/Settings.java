package app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings, loaded on first use from a properties file in the user's home folder
 * and written back whenever a setter changes a value.
 */
public class Settings {

	/**
	 * The one shared instance, created by the first getSettings call and kept for the rest of the
	 * run.
	 */
	private static Settings ref;

	private File file = new File(System.getProperty("user.home"), ".beeperbot.properties");
	private Properties props = new Properties();

	/** The running speed; the file keeps only the default speed. **/
	private int speed;

	public static Settings getSettings() {
		if (ref == null) ref = new Settings();
		return ref;
	}

	private Settings() {
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (Exception e) {
			// no settings file yet: the defaults below apply
		}
		// The running speed starts at the stored default.
		speed = getDefaultSpeed();
	}

	/**
	 * A missing key gives null, which parseInt rejects like malformed text, so both fall back to
	 * def.
	 */
	private int getInt(String key, int def) {
		try {
			return Integer.parseInt(props.getProperty(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Any stored text other than "true" (case ignored) reads as false, even when def is true.
	 */
	private boolean getBool(String key, boolean def) {
		return Boolean.parseBoolean(props.getProperty(key, String.valueOf(def)));
	}

	/**
	 * Writes every property after each change. A failed write is only printed, and the value still
	 * holds in memory for this run.
	 */
	private void set(String key, Object value) {
		props.setProperty(key, String.valueOf(value));
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, BeeperBot.ProgramName + " settings");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public int getSpeed() {
		return speed;
	}

	public int getDefaultSpeed() {
		return getInt("speed", Constants.SPEED_MEDIUM);
	}

	/** With overrideDefault the speed also becomes the default for the next run and start. **/
	public void setSpeed(int speed, boolean overrideDefault) {
		this.speed = speed;
		if (overrideDefault) set("speed", speed);
	}

	public int getMode() {
		return getInt("mode", Constants.STANDARD);
	}

	public void setMode(int mode) {
		set("mode", mode);
	}

	public int getWarningCalls() {
		return getInt("warningCalls", 1000);
	}

	public void setWarningCalls(int calls) {
		set("warningCalls", calls);
	}

	/** The robot has ten bag slots, so the count stays within 1..10. **/
	public int getBeeperBags() {
		// A stored 0 gives 1, 25 gives 10, and a missing or unreadable value gives 3.
		return Math.max(1, Math.min(10, getInt("beeperBags", 3)));
	}

	public boolean getUseLargeFont() {
		return getBool("useLargeFont", false);
	}

	public void setUseLargeFont(boolean b) {
		set("useLargeFont", b);
	}

	public int getLargeFontSize() {
		return getInt("largeFontSize", 18);
	}

	public void setLargeFontSize(int size) {
		set("largeFontSize", size);
	}

	public boolean getShowBeeperDots() {
		return getBool("showBeeperDots", true);
	}

	public void setShowBeeperDots(boolean b) {
		set("showBeeperDots", b);
	}

	public boolean getUseLargeDots() {
		return getBool("useLargeDots", false);
	}

	public void setUseLargeDots(boolean b) {
		set("useLargeDots", b);
	}

	public boolean getHighlightCoords() {
		return getBool("highlightCoords", false);
	}

	public void setHighlightCoords(boolean b) {
		set("highlightCoords", b);
	}

	/** Type 0 is a program, 1 a world; null for an empty slot. **/
	public String getRecent(int i, int type) {
		return props.getProperty("recent" + type + "." + i);
	}

	/** Puts the file first, dropping an earlier entry of it and anything past MAX_RECENT. **/
	public void addRecent(String file, int type) {
		String move = file;
		// Each slot takes the entry pushed down from the slot above. The shift stops at an empty
		// slot or at the file's earlier position, and whatever would pass MAX_RECENT drops off.
		// Adding b to [a, b, c] gives [b, a, c].
		for (int i = 0; i < Constants.MAX_RECENT && move != null; i++) {
			String old = getRecent(i, type);
			props.setProperty("recent" + type + "." + i, move);
			// Reaching the file's old slot overwrites it, so nothing below that slot moves.
			move = file.equals(old) ? null : old;
		}
		set("recent" + type + ".0", file);
	}
}
