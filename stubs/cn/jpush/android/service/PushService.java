/*
 * This service opens no push connection and onBind returns null, whereas the JPush SDK's
 * PushService keeps the app's connection to the push cloud.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK's PushService. The push cloud cannot be reached, so the service does
 * nothing; it keeps the settings it is given.
 */
public class PushService extends Service {
	public static boolean debugEnabled;
	public static boolean reportEnabled;
	public static boolean reconnectEnabled;
	public static boolean wakeLockEnabled;
	public static boolean statisticsEnabled;
	public static int heartbeatInterval;
	public static int maxRetryCount;
	public static int readTimeout;
	public static String userTag;
	public static long lastUpdateTime;

	private static boolean crashLogEnabled;
	private static boolean locationEnabled;
	private static boolean appListEnabled;
	private static boolean silenceEnabled;
	private static int reportInterval;
	private static int retryInterval;
	private static int locationInterval;
	private static int connectTimeout;
	private static String serverHost;
	private static String backupHost;
	private static String reportUrl;
	private static String statisticsUrl;

	public static void setCrashLogEnabled(boolean enabled) {
		crashLogEnabled = enabled;
	}

	public static void setLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
	}

	public static void setAppListEnabled(boolean enabled) {
		appListEnabled = enabled;
	}

	public static void setSilenceEnabled(boolean enabled) {
		silenceEnabled = enabled;
	}

	public static void setReportInterval(int interval) {
		reportInterval = interval;
	}

	public static void setRetryInterval(int interval) {
		retryInterval = interval;
	}

	public static void setLocationInterval(int interval) {
		locationInterval = interval;
	}

	public static void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public static void setServerHost(String host) {
		serverHost = host;
	}

	public static void setBackupHost(String host) {
		backupHost = host;
	}

	public static void setReportUrl(String url) {
		reportUrl = url;
	}

	public static void setStatisticsUrl(String url) {
		statisticsUrl = url;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
