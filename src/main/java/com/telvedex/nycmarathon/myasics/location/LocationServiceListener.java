package com.telvedex.nycmarathon.myasics.location;

import android.location.Location;

/**
 * Callback contract for distance and status updates; accuracy is passed with both so a listener
 * can judge how far to trust each update.
 */
public interface LocationServiceListener
{

    /**
     * Called when there is a change in the distance.
     * This is also where you would display the updated odometer value.
     *
     * @param distance The total distance this session
     */
    void onDistanceChange(float distance, long elapsedTime, Location newLocation, LocationService.GpsAccuracy accuracy, float pace);

    /**
     * Called when the status of the service changes.
     *
     * @param status   Indicates the new state of the service.
     * @param accuracy Indicates the accuracy at the time the status change happened.
     */
    void onServiceStatusChange(int status, LocationService.GpsAccuracy accuracy);

}
