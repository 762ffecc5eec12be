package com.telvedex.data.objects;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")

public class LapsProfile implements Serializable{

	/**
	 * LapID is the database key for the lap; mSync records whether the lap has been backed up to
	 * the server.
	 */
	private long LapID;
	private float TargetPace;
	private String mTimeStamp; // time stamp on device when lap triggered
	private float mDistance; // keep track of distance per lap
	private String mTotalTime; // total time for lap when triggered
	private float mPace; // keep track of pace per lap
	private int mSync; // sync flag to mark if backed up to server yet or not
	private String mLapNumber;
	
	private static final long serialVersionUID = -7418017493399941631L;

	public LapsProfile(){
		
	}

	/**
	 * Constructor
	 * 
	 * @param lapID
	 * @param timeStamp
	 * @param distance
	 * @param totalTime
	 * @param pace
	 * @param sync
	 * @param lapNumber
	 * @param TargetPace
	 */
	public LapsProfile(long lapID, String timeStamp, float distance,
			String totalTime, float pace, int sync, String lapNumber, Float TargetPace) {

		this.LapID = lapID;
		// The constructor assigns fields directly, so unlike the setters it keeps a null or "null"
		// string as given.
		mTimeStamp = timeStamp;
		mDistance = distance;
		mTotalTime = totalTime;
		mPace = pace;
		mSync = sync;
		mLapNumber = lapNumber;
		this.TargetPace = TargetPace;
	}

	/** ID needed to unique mark in DB */
	public void setLapID(long lapID) {
		LapID = lapID;
	}

	/** ID needed to unique mark in DB */
	public long getLapID() {
		return LapID;
	}

	/** sync = 1 = activity synced on server with this lap, 0 = not synced yet*/
	public int getSync() {
		return mSync;
	}

	/** sync = 1 = activity synced on server with this lap, 0 = not synced yet*/
	public void setSync(int syncFlag) {
		mSync = syncFlag;
	}

	/** lap #; null or "null" is stored as empty */
	public void setLapNumber(String lapNumber) {
		// Normalizing here means values read from a cursor never hold null or the literal "null",
		// only "".
		if ((lapNumber == null) || lapNumber.equalsIgnoreCase("null")) {
			mLapNumber = "";
		} else {
			mLapNumber = lapNumber;
		}
	}

	/** lap # */
	public String getLapNumber() {
		return this.mLapNumber;
	}

	/** Captures what time the lap was taken on device */
	public void setLapsTimeStamp(String timeStamp) {

		if ((timeStamp == null) || timeStamp.equalsIgnoreCase("null")) {
			mTimeStamp = "";
		} else {
			mTimeStamp = timeStamp;
		}
	}

	/** Returns what time the lap was taken on device */
	public String getLapsTimeStamp() {
		return this.mTimeStamp;
	}

	/** Update distance at time of lap */
	public void setLapsDistance(float distance) {
		mDistance = distance;
	}

	/** Returns distance at time of lap */
	public float getLapsDistance() {
		return this.mDistance;
	}

	/** total time of the lap */
	public void setLapsTotalTime(String totaltime) {
		if ((totaltime == null) || totaltime.equalsIgnoreCase("null")) {
			mTotalTime = "";
		} else {
			mTotalTime = totaltime;
		}
	}

	/** total time of the lap */
	public String getLapsTotalTime() {
		return this.mTotalTime;
	}

	/** pace of the lap */
	public void setLapsPace(float pace) {
		mPace = pace;
	}

	/** pace of the lap */
	public float getLapsPace() {
		return this.mPace;
	}

	/**
	 * Converts profile's laps to ContentValues to be sent to database
	 */
	public static ContentValues[] marshallList(List<LapsProfile> profiles) {
		// The input list must be non-null; an empty list yields an empty array.
		ContentValues[] values = new ContentValues[profiles.size()];

		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(profiles.get(i));
		}

		return values;
	}

	/**
	 * Converts profile to ContentValues to be sent to database
	 */
	public static ContentValues marshall(LapsProfile p) {
		ContentValues values = new ContentValues();

		values.put("lapdistance", p.getLapsDistance());
		values.put("lapId", p.getLapID());
		values.put("lapnumber", p.getLapNumber());
		values.put("lappace", p.getLapsPace());
		values.put("sync", p.getSync());
		values.put("laptime", p.getLapsTotalTime());
		values.put("laptimestamp", p.getLapsTimeStamp());
		// The key names written here must match those read in unmarshall and createLapsfromCursor,
		// or data silently becomes 0 or null.
		values.put("lapTargetPace", p.getTargetPace());
		return values;
	}

	/**
	 * Converts array of ContentValues into profiles they represent
	 * 
	 * @param profiles
	 */
	public static List<LapsProfile> unmarshallList(Parcelable[] profiles) {

		List<LapsProfile> resulting = new ArrayList<LapsProfile>();

		for (int i = 0; i < profiles.length; i++) {
			// Every element must be a ContentValues, or the cast throws ClassCastException.
			resulting.add(unmarshall((ContentValues) profiles[i]));
		}

		return resulting;
	}

	/**
	 * Converts single ContentValues into profile it represents
	 * 
	 * @param values
	 */
	public static LapsProfile unmarshall(ContentValues values) {
		// A missing lapId, lapdistance, lappace or sync key yields null, which throws
		// NullPointerException when unboxed into the constructor's primitive parameters.
		return new LapsProfile(values.getAsLong("lapId"),
				values.getAsString("laptimestamp"),
				values.getAsFloat("lapdistance"),
				values.getAsString("laptime"),
				values.getAsFloat("lappace"),
				values.getAsInteger("sync"), values.getAsString("lapnumber"), values.getAsFloat("lapTargetPace"));
	}

	/**
	 * Creates a lap from the cursor's current row
	 * 
	 * @return the lap
	 */
	public static LapsProfile createLapsfromCursor(Cursor c) {
		// The timestamp, total time and lap number strings go through the setters so that null
		// becomes "".
		LapsProfile laps = new LapsProfile();
		laps.setLapID(c.getLong(c.getColumnIndex("lapId")));
		laps.setLapsTimeStamp(c.getString(c.getColumnIndex("laptimestamp")));
		laps.setLapsDistance(c.getFloat(c.getColumnIndex("lapdistance")));
		laps.setLapsPace(c.getFloat(c.getColumnIndex("lappace")));
		laps.setLapsTotalTime(c.getString(c.getColumnIndex("laptime")));
		laps.setLapNumber(c.getString(c.getColumnIndex("lapnumber")));
		laps.setSync(c.getInt(c.getColumnIndex("sync")));
		laps.setTargetPace(c.getFloat(c.getColumnIndex("lapTargetPace")));
		return laps;
	}

	/**
	 * getPace and setPace read and write the same field as getLapsPace and setLapsPace.
	 */
	public float getPace() {
		return mPace;
	}
	
	public void setPace(float mPace) {
		this.mPace = mPace;
	}

	/**
	 * @return the targetPace
	 */
	public float getTargetPace() {
		return TargetPace;
	}

	/**
	 * @param target the targetPace to set
	 */
	public void setTargetPace(float target) {
		this.TargetPace = target;
	}
}
