/*
 * STAND-IN for com.google.android.apps.analytics.GoogleAnalyticsTracker of the old Google
 * Analytics for Android SDK (not served by any repository). The app calls it by its obfuscated
 * member names: a(category, action, label, value) tracks an event and b() dispatches the tracked
 * events. There is no analytics server here: events are queued and a dispatch drops them, so
 * nothing is visible and nothing fails.
 */
package com.google.android.apps.analytics;

import java.util.Vector;

public class GoogleAnalyticsTracker {

	private final Vector pendingEvents = new Vector();

	public GoogleAnalyticsTracker() {
	}

	/**
	 * Tracks an event; it waits for the next dispatch.
	 */
	public void a(String category, String action, String label, int value) {
		pendingEvents.add(new String[] { category, action, label, String.valueOf(value) });
	}

	/**
	 * Dispatches the waiting events. With no server to send them to, they are dropped. Returns
	 * true when there was anything to dispatch.
	 */
	public boolean b() {
		boolean any = !pendingEvents.isEmpty();
		pendingEvents.clear();
		return any;
	}
}
