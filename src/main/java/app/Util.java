package app;

import java.io.File;
import java.nio.file.Files;

/**
 * Reading and writing whole text files.
 */
public class Util {

	/** The whole text of the file, or null when it can't be read. **/
	public static String readTextFile(File f) {
		try {
			// Decoding and encoding both use the platform default charset, so text written here
			// reads back unchanged.
			return new String(Files.readAllBytes(f.toPath()));
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	/** True when the text was written. **/
	public static boolean writeTextFile(File f, String text) {
		try {
			Files.write(f.toPath(), text.getBytes());
			return true;
		} catch (Exception e) {
			System.out.println(e);
			return false;
		}
	}
}
