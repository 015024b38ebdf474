// Stand-in for Google Analytics' Tracker: send writes the hit's fields to the log and nothing else.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;
	
	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}
	
	/**
	 * This does nothing here; the real Tracker turns ad-ID collection on or off.
	 */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}
	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	public void send(Map<String, String> hit) {
		Log.i("Analytics", trackingId + " [" + screenName + "] " + hit);
	}
}
