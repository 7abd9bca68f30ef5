package app;

/**
 * Storage class for general-use constants
 */
public class Constants {

	/** Keyword is a primitive **/
	public static final int PRIMITIVE = 1;
	/** Keyword is a command **/
	public static final int STANDARD = 2;
	/** Keyword is an auxiliary command **/
	public static final int AUXILIARY = 3;
	/** Keyword is a teleport command **/
	public static final int TELEPORT = 4;
	/** Keyword is a label **/
	public static final int LABEL = 5;
	
	/** Flags that speed slow (1000ms delay) **/
	public static final int SPEED_SLOW = 0;
	/** Flags that speed medium (500ms delay) **/
	public static final int SPEED_MEDIUM = 1;
	/** Flags that speed fast (50ms delay) **/
	public static final int SPEED_FAST = 2;
	/** Flags that speed full (0ms delay, no redraw while running) **/
	public static final int SPEED_FULL = 3;

	/** Max recent files to list in recent menus **/
	public static final int MAX_RECENT = 5;

}
