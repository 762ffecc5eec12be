/*
 * GPSMarker holds one recorded point: a marker number, the Location it came from, a distance, a
 * time, and a copy of that point's latitude and longitude. The static marshall and unmarshall
 * helpers turn markers into ContentValues and back, so lists of them can be carried as Parcelable
 * arrays. Only latitude and longitude survive that round trip, so a rebuilt marker has no
 * Location, and its number, distance and time are zero.
 */
package com.telvedex.myasics.domain;

import android.content.ContentValues;
import android.location.Location;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GPSMarker {

	private int marketNumber;
	private Location location;
	private float distance;
	private long markerTime;
	private double latitude;
	private double longitude;

	/**
	 * Latitude and longitude are copied from the Location here, so location must not be null.
	 */
	public GPSMarker(int marketNumber, Location location, float distance,
			long markerTime) {
		this.marketNumber = marketNumber;
		this.location = location;
		this.distance = distance;
		this.markerTime = markerTime;
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	/**
	 * Leaves location null and number, distance and time at zero, which is the state unmarshall
	 * produces.
	 */
	public GPSMarker(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getMarketNumber() {
		return marketNumber;
	}

	public void setMarketNumber(int marketNumber) {
		this.marketNumber = marketNumber;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Keeps the cached latitude and longitude in step with the new Location; setLatitude and
	 * setLongitude alone do not touch location.
	 */
	public void setLocation(Location location) {
		this.location = location;
		setLatitude(location.getLatitude());
		setLongitude(location.getLongitude());
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public long getMarkerTime() {
		return markerTime;
	}

	public void setMarkerTime(long markerTime) {
		this.markerTime = markerTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Both keys must hold numbers: getAsDouble returns null otherwise, and unboxing that null into
	 * the double parameter throws.
	 */
	public static GPSMarker unmarshall(ContentValues values) {
		return new GPSMarker(values.getAsDouble("latitude"),
				values.getAsDouble("longitude"));
	}

	/**
	 * Every element must be a ContentValues, or the cast throws ClassCastException.
	 */
	public static List<GPSMarker> unmarshallList(Parcelable[] values) {
		List<GPSMarker> list = new ArrayList<GPSMarker>();
		for (int i = 0; i < values.length; i++) {
			list.add(unmarshall((ContentValues) values[i]));
		}
		return list;
	}

	/**
	 * Writes only the two coordinate keys that unmarshall reads back.
	 */
	public static ContentValues marshall(GPSMarker marker) {
		ContentValues values = new ContentValues();
		values.put("latitude", marker.getLatitude());
		values.put("longitude", marker.getLongitude());
		return values;
	}

	public static ContentValues[] marshallList(List<GPSMarker> markers) {
		ContentValues[] valuesArray = new ContentValues[markers.size()];
		for (int i = 0; i < valuesArray.length; i++) {
			valuesArray[i] = marshall(markers.get(i));
		}
		return valuesArray;
	}

}
