package cn.jpush.android.c;

/**
 * Stand-in for the JPush SDK's (obfuscated) logger. Its calls carry no text, so they log nothing.
 */
public final class SdkLog {
	public static void a() {
	}

	public static void b() {
	}

	public static void f() {
	}

	public static void g() {
	}

	public static void h() {
	}

	public static void i() {
	}
}
