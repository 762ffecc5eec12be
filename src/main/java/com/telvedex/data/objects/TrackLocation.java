package com.telvedex.data.objects;

/**
 * A runner tracking point, read by Gson from RunnerTrackingPoints.json.
 */
public class TrackLocation {

	/**
	 * Gson sets these by field name, so they must match the JSON keys.
	 */
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
