package cn.jpush.android.service;

import android.os.PowerManager;

/**
 * Stand-in for the JPush SDK's wake lock holder: keeps the one wake lock of the push service.
 */
public final class WakeLockHolder {
	private static final WakeLockHolder instance = new WakeLockHolder();
	private PowerManager.WakeLock wakeLock;

	public static WakeLockHolder getInstance() {
		return instance;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
}
