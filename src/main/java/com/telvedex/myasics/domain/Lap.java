/*
 * Lap is a mutable holder for one lap's number, time, pace, distance, rounded value, pace in
 * seconds and target pace, filled through the full constructor or the setters. toString prints
 * every field for logging.
 */
package com.telvedex.myasics.domain;

public class Lap {

	private int lapNumber;
	private float lapPace;
	private long lapTime;
	private float lapDistance;
	private float mRoundedValue;
	private float lapPaceSecond;
	private float targetPace;

	public Lap() {
		super();
	}

	/**
	 * lapTime is a boxed Long and is unboxed into the long field, so passing null throws
	 * NullPointerException. The argument order here differs from the field order in toString.
	 */
	public Lap(int lapNumber, Long lapTime, float lapPace, float lapDistance,
			float roundedValue, float lapPaceSecond, float targetPace) {
		super();
		this.lapNumber = lapNumber;
		this.lapPace = lapPace;
		this.lapTime = lapTime;
		this.lapDistance = lapDistance;
		this.mRoundedValue = roundedValue;
		this.lapPaceSecond = lapPaceSecond;
		this.targetPace = targetPace;
	}

	public long getLapTime() {
		return lapTime;
	}

	public void setLapTime(long lapTime) {
		this.lapTime = lapTime;
	}

	public float getLapPace() {
		return lapPace;
	}

	public void setLapPace(float lapPace) {
		this.lapPace = lapPace;
	}

	public int getLapNumber() {
		return lapNumber;
	}

	public void setLapNumber(int lapNumber) {
		this.lapNumber = lapNumber;
	}

	public float getLapDistance() {
		return lapDistance;
	}

	public void setLapDistance(float lapDistance) {
		this.lapDistance = lapDistance;
	}

	public float getRoundedValue() {
		return mRoundedValue;
	}

	public void setRoundedValue(float mRoundedValue) {
		this.mRoundedValue = mRoundedValue;
	}

	public float getLapPaceSecond() {
		return lapPaceSecond;
	}

	public void setLapPaceSecond(float lapPaceSecond) {
		this.lapPaceSecond = lapPaceSecond;
	}

	public float getTargetPace() {
		return targetPace;
	}

	public void setTargetPace(float targetPace) {
		this.targetPace = targetPace;
	}

	@Override
	public String toString() {
		// %d takes the long lapTime, and every float is printed with two decimals, so a pace of
		// 5.456 shows as 5.46.
		return String
				.format("lapTime = %d lapPace = %.2f lapNumber = %d lapDistance = %.2f mRoundedValue = %.2f lapPaceSecond = %.2f targetPace = %.2f",
						lapTime, lapPace, lapNumber, lapDistance,
						mRoundedValue, lapPaceSecond, targetPace);
	}

}
