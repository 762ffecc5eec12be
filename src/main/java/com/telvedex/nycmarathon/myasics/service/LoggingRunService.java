/*
 * Sends finished runs and rest entries to the server on the IntentService worker thread, choosing
 * the work from the intent action ACTION_LOGGING_RUN or ACTION_LOGGING_REST. A run carries
 * distance, time, pace, date, an optional event name, and parcelable arrays of laps and GPS
 * waypoints. The arrays are unmarshalled into lists and posted through AsicsHelper along with the
 * stored username and token. Results go back into the intent under EXTRA_ACTION_LOGGING_RUN or
 * EXTRA_ACTION_LOGGING_REST, and a SERVICE_ERROR_RESPONSE code is added. The extras are then sent
 * to the caller's ResultReceiver with the caller's request code.
 */
package com.telvedex.nycmarathon.myasics.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.LapsProfile;
import com.telvedex.myasics.domain.GPSMarker;
import com.telvedex.myasics.helper.AsicsHelper;
import com.telvedex.util.ConstantsApp;

import java.util.List;

public class LoggingRunService extends IntentService {
    /**
     * Compared against intent.getAction() to pick the branch in onHandleIntent.
     */
    public static final String ACTION_LOGGING_RUN = "ACTION_LOGGING_RUN";
    public static final String ACTION_LOGGING_REST = "ACTION_LOGGING_REST";

    /**
     * Keys under which the helper's post results are returned to the caller.
     */
    public static final String EXTRA_ACTION_LOGGING_RUN = "EXTRA_ACTION_LOGGING_RUN";
    public static final String EXTRA_ACTION_LOGGING_REST = "EXTRA_ACTION_LOGGING_REST";

    public static final String EXTRA_LAPS = "EXTRA_LAPS";
    public static final String EXTRA_PLAN_LINK = "EXTRA_PLAN_LINK";
    public static final String EXTRA_RUN_SYNC = "EXTRA_RUN_SYNC";
    public static final String EXTRA_RUN_ID = "EXTRA_RUN_ID";
    public static final String EXTRA_RUN_TIMESTAMP = "EXTRA_RUN_TIMESTAMP";
    public static final String EXTRA_RUN_TOTAL_TIME = "EXTRA_RUN_TOTAL_TIME";
    public static final String EXTRA_RUN_DISTANCE = "EXTRA_RUN_DISTANCE";
    public static final String EXTRA_RUN_PACE = "EXTRA_RUN_PACE";

    public static final String LOG_TAG = LoggingRunService.class.getSimpleName();
    /**
     * Application context, set in onCreate and passed to every AsicsHelper call.
     */
    private Context context;
    private SharedPreferences mPrefs ;

    public LoggingRunService() {
        super(LoggingRunService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        ApplicoLogger.i(LOG_TAG, "onCreate");
        super.onCreate();
        // Grab a reference to the application's shared context.
        context = getApplication().getApplicationContext();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ApplicoLogger.i(LOG_TAG, "onTaskRemoved with rootIntent = " + rootIntent);
        super.onTaskRemoved(rootIntent);
        Log.d("blablalbalbalblal","co chay qua day");
    }

    @Override
    public void onDestroy() {
        ApplicoLogger.i(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApplicoLogger.i(LOG_TAG, "onHandleIntent with intent = " + intent);

        ResultReceiver rec = (ResultReceiver)intent.getExtras().get("EXTRA_RESULT_RECEIVER");

        // Get the action for the current intent request.
        String action = intent.getAction();
        // Preferences are opened for each intent, from the same private file AsicsService uses, so
        // the latest stored token and links are read for every request.
        mPrefs = getSharedPreferences("com.telvedex.myasics", Context.MODE_PRIVATE);
        String username = mPrefs.getString("PREFS_USER_USERNAME", "");
        String access_token = mPrefs.getString("PREFS_ACCESS_TOKEN", "");

        try {
            /*Run data, including laps and waypoints*/
            String url = null;
            // The run is posted only when PREFS_IS_LOGGED_IN is true. Otherwise the extras are
            // still parsed, but nothing is sent and no run result key is added.
            if (action.equals(ACTION_LOGGING_RUN)) {
                if (mPrefs.getBoolean("PREFS_IS_LOGGED_IN", false))
                    url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_RUNS_LINK", "");


                float mDistance = intent.getExtras().getFloat("distance_in_metres");
                // Total time and date arrive as strings, while distance in metres and pace in
                // seconds per kilometre are floats; all of them are passed on unchanged.
                String mTotalTime = intent.getExtras().getString("time_in_seconds");
                String mTime = intent.getExtras().getString("date");
                float mPace = intent.getExtras().getFloat("pace_in_seconds_per_km");

                String eventName = intent.getExtras().getString("event_name");

                Bundle b= intent.getExtras();

                LapsProfile.unmarshallList(b.getParcelableArray("laps"));
                List<LapsProfile> Laps = LapsProfile.unmarshallList((b.getParcelableArray("laps")));
                List<GPSMarker> markers = GPSMarker.unmarshallList(b.getParcelableArray("waypoints"));

                if (mPrefs.getBoolean("PREFS_IS_LOGGED_IN", false)) {
                    //Do regular run post request

                    if (eventName != null) {
                        intent.putExtra(EXTRA_ACTION_LOGGING_RUN, AsicsHelper.postLoggingRunData(context, url, access_token, username, mDistance, mPace, mTotalTime, mTime, Laps, markers, eventName));
                    } else {
                        intent.putExtra(EXTRA_ACTION_LOGGING_RUN, AsicsHelper.postLoggingRunData(context, url, access_token, username, mDistance, mPace, mTotalTime, mTime, Laps, markers, null));

                    }
                }
            }

            /*Repeat for rest data*/
            if (action.equals(ACTION_LOGGING_REST))
            {
                if (mPrefs.getBoolean("PREFS_IS_LOGGED_IN", false))
                    url = "https://api.runtracker.example/" + mPrefs.getString("PREFS_RUNS_LINK", "");

                String restReason = intent.getExtras().getString("rest_reason");
                String mTime = intent.getExtras().getString("date");
                intent.putExtra(EXTRA_ACTION_LOGGING_REST, AsicsHelper.postLoggingRestData(context, url, access_token, username, mTime, restReason));
            }
            intent.putExtra("SERVICE_ERROR_RESPONSE", ConstantsApp.SERVICE_ERROR_CODE_SUCCESS);
        } catch (Exception e){
            ApplicoLogger.d(LOG_TAG, "Exception thrown on service call - " + e.getMessage());
            intent.putExtra("SERVICE_ERROR_RESPONSE", ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION);
        }

        // Same round trip as AsicsService: the caller's request code and the full extras bundle go
        // to the receiver.
        rec.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());

    }
}
