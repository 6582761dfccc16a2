package cn.jpush.android;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's app information holder: the app's push key, apk name and context.
 */
public final class AppInfo {
	public static String appKey;
	public static String apkName;
	public static Context appContext;
}
