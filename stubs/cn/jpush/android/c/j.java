package cn.jpush.android.c;

/**
 * Stand-in for the JPush SDK's (obfuscated) download callback: a(success, result).
 */
public interface j {
	void a(boolean success, String result);
}
