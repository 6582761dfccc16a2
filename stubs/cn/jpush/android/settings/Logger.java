package cn.jpush.android.settings;

import android.util.Log;

/**
 * Stand-in for the JPush SDK's logger. The calls without arguments carry no text (the SDK's own
 * messages are hidden), so they log nothing; the others log through android.util.Log.
 */
public final class Logger {
	public static void trace() {
	}

	public static void verbose() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void warn() {
	}

	public static void error() {
	}

	public static void failure() {
	}

	public static void exception() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
