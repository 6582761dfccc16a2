package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' Tracker (from EasyTracker.getTracker()): events are not sent anywhere.
 */
public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
	}
}
