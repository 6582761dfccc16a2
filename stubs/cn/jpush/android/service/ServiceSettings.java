package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.settings.PushSettings;

/**
 * Stand-in for the JPush SDK's ServiceSettings: reads a saved push setting.
 */
public final class ServiceSettings {
	public static String getString(Context context, String key, String defaultValue) {
		return PushSettings.loadString(context, key, defaultValue);
	}
}
