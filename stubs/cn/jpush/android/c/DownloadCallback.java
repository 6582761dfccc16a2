package cn.jpush.android.c;

/**
 * Stand-in for the JPush SDK's (obfuscated) download callback: onResult(success, result).
 */
public interface DownloadCallback {
	void onResult(boolean success, String result);
}
