package cn.jpush.android.settings;

/**
 * Stand-in for the JPush SDK's string helpers.
 */
public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The text without its '-' characters (a UUID as 32 hex digits). */
	public static String stripHyphens(String s) {
		return s.replace("-", "");
	}
}
