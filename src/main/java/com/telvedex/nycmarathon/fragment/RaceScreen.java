/*
 * Binds the race screen to LocationService and keeps its buttons and readouts in step with the
 * service. onCreateView inflates the layout with every button disabled, then both starts and binds
 * the service. Once the binding delivers the service, the screen registers as its listener, and
 * showMode enables buttons from the tracking and paused state kept in LocalData. Each click calls
 * into the service and then runs showMode again, and distance callbacks refresh the distance, time
 * and pace texts.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.RunObject;
import com.telvedex.myasics.domain.Lap;
import com.telvedex.myasics.helper.LapsAsicsHelper;
import com.telvedex.myasics.helper.RunAsicsHelper;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.myasics.location.LocationService;
import com.telvedex.nycmarathon.myasics.location.LocationService.GpsAccuracy;
import com.telvedex.nycmarathon.myasics.location.LocationServiceListener;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The race screen (s2_01): drives LocationService and shows what it reports. A stopped run, a
 * manually logged run and a rest day are saved to the runs table, the laps under the run's time
 * stamp, for MainControlling.syncActivity.
 */
public class RaceScreen extends BaseFragment implements LocationServiceListener,
        ServiceConnection, View.OnClickListener {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    private LocationService mService;
    private TextView mDistance, mTime, mPace;
    private View mStart, mPause, mResume, mLap, mStop, mLogRun;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.race_layout, container, false);
        mDistance = (TextView) view.findViewById(R.id.race_distance);
        mTime = (TextView) view.findViewById(R.id.race_time);
        mPace = (TextView) view.findViewById(R.id.race_pace);
        mStart = button(view, R.id.race_start);
        mPause = button(view, R.id.race_pause);
        mResume = button(view, R.id.race_resume);
        mLap = button(view, R.id.race_lap);
        mStop = button(view, R.id.race_stop);
        mLogRun = button(view, R.id.race_log_run);

        // Started as well as bound, so the run goes on when the screen is left.
        Intent intent = new Intent(getActivity(), LocationService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        return view;
    }

    /**
     * Each button starts disabled, so no click can reach mService before the binding sets it.
     */
    private View button(View view, int id) {
        View button = view.findViewById(id);
        button.setOnClickListener(this);
        button.setEnabled(false);
        return button;
    }

    /**
     * The listener is removed before unbinding so no callbacks reach views that are gone; the
     * started service keeps running after unbinding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mService != null) {
            mService.removeListener(this);
        }
        getActivity().unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is cast to LocationService.DistanceServiceBinder to reach the service
        // instance.
        mService = ((LocationService.DistanceServiceBinder) binder).getService();
        mService.addListener(this);
        showMode();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    /**
     * The service needs start before pause (its notification manager is set by start), so each
     * button is enabled only in the modes it fits.
     */
    private void showMode() {
        // For example, not tracking enables only start and log run; tracking and paused enables
        // resume, lap and stop; tracking and not paused enables pause, lap and stop.
        boolean tracking = LocalData.getBoolean(ConstantsApp.PREFS_IS_TRACKING_RUNNING, false);
        boolean paused = tracking
                && UtilsGeneral.getStatusOfRaceScreen() == ConstantsApp.ServiceMode.PAUSED;
        mStart.setEnabled(!tracking);
        mLogRun.setEnabled(!tracking);
        mPause.setEnabled(tracking && !paused);
        mResume.setEnabled(paused);
        mLap.setEnabled(tracking);
        mStop.setEnabled(tracking);
    }

    private void start() {
        // The tracking flag is stored after the service call, so showMode sees it when onClick
        // runs it next.
        mService.start();
        LocalData.putBoolean(ConstantsApp.PREFS_IS_TRACKING_RUNNING, true);
        // LocationService posts the gates passed while this is set
        LocalData.putBoolean(ConstantsApp.PREFS_IS_BROADCASTING, LocalData.getString(ConstantsApp.PREFS_CURRENT_USER_BIB_NUMBER, null) != null
                && LocalData.getBoolean(ConstantsApp.PREFS_IS_BROADCAST_ON, true));
    }

    /**
     * Every click, whatever its button, ends with showMode, so the buttons follow the new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.race_start:
            start();
            break;
        case R.id.race_pause:
            mService.pause();
            break;
        case R.id.race_resume:
            mService.resume();
            break;
        case R.id.race_lap:
            mService.addLap();
            break;
        case R.id.race_stop:
            // Read before stop, which clears the run's start time.
            saveRun(mService.getTimeElapsed(), getDistanceKm(), mService.getLaps(), 0);
            // Stop clears both flags, so the next start decides broadcasting afresh.
            mService.stop();
            LocalData.putBoolean(ConstantsApp.PREFS_IS_TRACKING_RUNNING, false);
            LocalData.putBoolean(ConstantsApp.PREFS_IS_BROADCASTING, false);
            break;
        case R.id.race_log_run:
            showLogRunDialog();
            break;
        }
        showMode();
    }

    /** The run's distance in km; the service holds -1 m before the first fix. */
    private float getDistanceKm() {
        // For example, -1 m reads as 0 km, and 5234 m reads as 5.234 km.
        return Math.max(0, mService.getCurrentDistance()) / 1000;
    }

    /**
     * NOW starts tracking at once. MANUAL opens a time picker at 00:00:00 whose result reaches
     * onNumberPicked. Any other type saves a rest day with no time, no distance and isRest 1.
     */
    @Override
    public void onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE runType) {
        if (runType == Utility.DIALOG_LOG_RUN_TYPE.NOW) {
            start();
            showMode();
        } else if (runType == Utility.DIALOG_LOG_RUN_TYPE.MANUAL) {
            showTimePickerDialog(Utility.DIALOG_TYPE.LOG_A_RUN, "00:00:00");
        } else {
            saveRun(0, 0, new ArrayList<Lap>(), 1);
        }
    }

    /**
     * The picked text is split on the colon resource and must have three numeric parts. For
     * example, 01:30:15 is 3600 + 1800 + 15 = 5415 s, saved with a distance of 0.
     */
    @Override
    public void onNumberPicked(String number, Utility.DIALOG_TYPE dialogType) {
        String[] time = number.split(getString(R.string.colon));
        saveRun(Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60
                + Integer.parseInt(time[2]), 0, new ArrayList<Lap>(), 0);
    }

    /**
     * Saves the run as the upload reads it: distance in km, total time in seconds, pace in
     * seconds per km; laps as km, seconds and minutes per km.
     */
    private void saveRun(long seconds, float km, List<Lap> laps, int isRest) {
        // The stamp is local time with a numeric zone offset. It is both the run's key and the key
        // under which its laps are stored.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        // Pace is seconds over km: 3600 s over 10 km gives 360. A distance of 0 stores a pace of 0
        // instead of dividing by zero.
        RunAsicsHelper.insertRun(getActivity(), new RunObject(timeStamp, 0, km,
                String.valueOf(seconds), km > 0 ? seconds / km : 0,
                ConstantsApp.RUN_LAST_CHILD_STRING, "", timeStamp, isRest, null, null, null,
                null, ""));
        // Each lap's time is divided by 1000 to store seconds; an empty list stores no laps.
        for (Lap lap : laps) {
            LapsAsicsHelper.insertLaps(getActivity(), new LapsProfile(lap.getLapNumber(),
                    timeStamp, lap.getLapDistance(), String.valueOf(lap.getLapTime() / 1000),
                    lap.getLapPace(), 0, String.valueOf(lap.getLapNumber()), lap.getTargetPace()));
        }
    }

    /**
     * The distance shown comes from getDistanceKm, not from the distance argument.
     */
    @Override
    public void onDistanceChange(float distance, long elapsedTime, Location newLocation,
            GpsAccuracy accuracy, float pace) {
        float km = getDistanceKm();
        // Miles use the same factor as MainControlling: 10 km shows as 6.21 mi.
        mDistance.setText(UtilsGeneral.isUsingKmUnit()
                ? String.format("%.2f %s", km, Utility.DISTANCE_UNITS.KILOMETERS)
                : String.format("%.2f %s", km * 0.621371192f, Utility.DISTANCE_UNITS.MILES));
        mTime.setText(UtilsGeneral.getTimeElapseAbleRead(elapsedTime));
        // pace is in minutes per km
        mPace.setText(UtilsGeneral.getAvgPacePrettyString(pace * 60));
        // Runs on every update, so each report of weak or lost GPS shows the alert again.
        checkGps(accuracy);
    }

    @Override
    public void onServiceStatusChange(int status, GpsAccuracy accuracy) {
        checkGps(accuracy);
    }

    private void checkGps(GpsAccuracy accuracy) {
        if (accuracy == GpsAccuracy.WEAK || accuracy == GpsAccuracy.OFF) {
            showSingleButtonAlertDialog(R.string.race_gps_weak_title, R.string.race_gps_weak,
                    R.string.s2_25, Utility.DIALOG_TYPE.GPS_WEAK);
        }
    }
}
