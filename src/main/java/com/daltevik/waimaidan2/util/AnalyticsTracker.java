/*
 * Reports an analytics event through the shared EasyTracker, always with the value 1.
 */
package com.daltevik.waimaidan2.util;

import com.google.analytics.tracking.android.EasyTracker;

public final class AnalyticsTracker {
	public static void sendEvent(String category, String action, String label) {
		EasyTracker.getTracker().sendEvent(category, action, label, 1L);
	}
}
