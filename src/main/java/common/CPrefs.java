package common;

import java.util.prefs.Preferences;

/**
 * Local preferences, kept in the user's java.util.prefs node
 */
public class CPrefs {
	/** returned for a key that holds nothing */
	public static final String NOTSET = "Not Set!";
	private static Preferences prefs;

	public static void startPref(String path) {
		prefs = Preferences.userRoot().node(path);
	}

	public static String getStringPref(String key) {
		return prefs.get(key, NOTSET);
	}

	public static int getIntPref(String key) {
		return prefs.getInt(key, 0);
	}

	public static void setStringPref(String key, String value) {
		prefs.put(key, value);
	}

	public static void setIntPref(String key, int value) {
		prefs.putInt(key, value);
	}
}
