package cn.jpush.android.service;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's ServiceInterface: keeps the connection settings it is given; there is
 * no connection whose heartbeat could be restarted.
 */
public final class ServiceInterface {
	private static int serverPort;
	private static int backupPort;
	private static String connectHost;
	private static String connectBackupHost;

	public static void restartHeartbeat(Context context) {
		// no connection to the push cloud
	}

	public static void setServerPort(int port) {
		serverPort = port;
	}

	public static void setBackupPort(int port) {
		backupPort = port;
	}

	public static void setConnectHost(String host) {
		connectHost = host;
	}

	public static void setConnectBackupHost(String host) {
		connectBackupHost = host;
	}
}
