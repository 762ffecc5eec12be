/*
 * Plain data holder for one race activity record. Its @SerializedName keys, which match the field
 * names, give the JSON names Gson uses, and being Serializable lets it be passed whole.
 */
package com.telvedex.data.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RaceActivity implements Serializable {

	@SerializedName("geofence")
	private String geofence;
	
	/**
	 * Pace and elapsed time are kept as String, so callers must parse them into numbers
	 * themselves; for example, "300" seconds per km is a 5:00 per km pace.
	 */
	@SerializedName("avg_pace_in_seconds_per_km")
	private String avg_pace_in_seconds_per_km;

	@SerializedName("time_elapsed_in_seconds")
	private String time_elapsed_in_seconds;
	
	@SerializedName("timestamp")
	private String timestamp;

	public String getGeofence() {
		return geofence;
	}

	public void setGeofence(String geofence) {
		this.geofence = geofence;
	}
	
	public String getAvg_pace_in_seconds_per_km() {
		return avg_pace_in_seconds_per_km;
	}

	
	public void setAvg_pace_in_seconds_per_km(String avg_pace_in_seconds_per_km) {
		this.avg_pace_in_seconds_per_km = avg_pace_in_seconds_per_km;
	}
	
	public String getTime_elapsed_in_seconds() {
		return time_elapsed_in_seconds;
	}

	public void setTime_elapsed_in_seconds(String time_elapsed_in_seconds) {
		this.time_elapsed_in_seconds = time_elapsed_in_seconds;
	}
	
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
