package com.ralvitia.buziness;

/**
 * Famille du système d'exploitation, lue dans la propriété os.name.
 */
public class OS {

	/**
	 * @return true sous Windows
	 */
	public static boolean isFamilyWindows() {
		// Case-insensitive substring, so "Mac OS X" matches "mac". Util.isWindows checks
		// case-sensitively.
		return System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
	}

	/**
	 * @return true sous Mac OS
	 */
	public static boolean isFamilyMac() {
		return System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0;
	}
}
