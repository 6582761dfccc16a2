package com.daltevik.waimaidan2.util;

/**
 * Global switch, off by default, that Logger checks before writing.
 */
public final class DebugConfig {
	public static boolean enabled = false;
}
