/*
 * Writes messages to the Android log only while DebugConfig.enabled is set, at info, debug or
 * error level, tagged with the first given tag or a default one.
 */
package com.daltevik.waimaidan2.util;

import android.util.Log;

public final class Logger {
	private static void log(int priority, String message, String... tags) {
		// Null messages are dropped, and priorities with no case below, such as assert, are
		// ignored.
		if (message == null) {
			return;
		}
		if (DebugConfig.enabled) {
			String tag = "waimaidan";
			if (tags != null && tags.length > 0) {
				tag = tags[0];
			}
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, message);
				break;
			case Log.DEBUG:
				Log.d(tag, message);
				break;
			case Log.ERROR:
				Log.e(tag, message);
				break;
			case Log.INFO:
				Log.i(tag, message);
				break;
			case Log.WARN:
				Log.w(tag, message);
				break;
			}
		}
	}
	
	public static void logInfo(String message, String... tags) {
		log(Log.INFO, message, tags);
	}
	
	public static void logDebug(String message, String... tags) {
		log(Log.DEBUG, message, tags);
	}
	
	public static void logError(String message, String... tags) {
		log(Log.ERROR, message, tags);
	}
}
