/*
 * Application subclass that, at process start, becomes the receiver of results from a background
 * service and, when the device is online, asks that service for base data. When the base request
 * reports success, onReceiveResult uses stored preferences to choose follow-up requests: products
 * and gear when the stored product update time is more than a week old, and user and synced runs
 * when the logged-in flag is set. Every request is an Intent to the same service that carries a
 * request code and the one shared result receiver, so all replies come back through
 * onReceiveResult. A static self-reference gives code a Context without needing one passed in.
 */
package com.telvedex.nycmarathon.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.util.AppConfig;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;

public class AsicsApplication extends Application implements DefaultResultReceiver.Callbacks {

    /**
     * Request code for the product fetch; onReceiveResult has no case for it, so its reply falls
     * to the default branch and is ignored.
     */
    private static final int GET_PRODUCTS = 42;

    public Location initialLocation;

    /**
     * Built once in onCreate and put into every request Intent, so every service reply lands in
     * this object's onReceiveResult.
     */
    private DefaultResultReceiver mResultReceiver;

    private SharedPreferences mPrefs;

    /**
     * Assigned in the constructor, which the platform runs before onCreate; getContext returns
     * from this field and throws a NullPointerException if called before the application object
     * exists.
     */
    private static AsicsApplication instance;

    private static final String TAG = AsicsApplication.class.getSimpleName();

    public AsicsApplication() {
        instance = this;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding the handler to the main looper makes onReceiveResult run on the main thread,
        // whatever thread the service replies from.
        mResultReceiver = new DefaultResultReceiver(new Handler(getMainLooper()));
        mResultReceiver.setReceiver(this);
        // Private preferences file read in onReceiveResult for the last product update time and
        // the login flag.
        mPrefs = getSharedPreferences("com.telvedex.myasics", MODE_PRIVATE);

        // Offline at start means no base request, and the other requests are only started from the
        // base reply, so this class fetches nothing for the rest of the process.
        if (Utility.isInternetConnected(getApplicationContext())) {
            getBase();
        }
        ApplicoLogger.d(TAG, "isDebuggable = " + AppConfig.IS_DEBUGGABLE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * The cast only succeeds when this class is the process's application; otherwise a
     * ClassCastException is thrown.
     */
    public static AsicsApplication getApplication(Context context) {
        return (AsicsApplication) context.getApplicationContext();
    }

    private void getBase() {
        Intent intent = new Intent(this, AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_GET_BASE");
        intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_BASE);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        startService(intent);
    }

    private void getUser_2() {
        Intent intent = new Intent(this, AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_GET_USER");
        intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_USER);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        startService(intent);
    }

    private void getSyncedRuns() {
        Intent intent = new Intent(this, AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_GET_ACTIVITY");
        intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_GET_ACTIVITY);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        startService(intent);
    }

    private void getGear() {
        Intent intent = new Intent(this, AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_SEARCH_PRODUCTS");
        // Literal request code 3 has no case in onReceiveResult, so its reply is ignored too.
        intent.putExtra("EXTRA_REQUEST_CODE", 3);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        startService(intent);
    }

    private void getProducts() {
        Intent intent = new Intent(this, AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_GET_PRODUCTS");
        intent.putExtra("EXTRA_REQUEST_CODE", GET_PRODUCTS);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        startService(intent);
    }

    @Override
    public void onReceiveResult(int requestCode, Bundle resultData) {
        // Bundle.getInt returns 0 when the key is absent.
        final int errorCode = resultData.getInt("EXTRA_ERROR_RESPONSE");
        if (errorCode == ConstantsApp.SERVICE_ERROR_CODE_SUCCESS) {
            switch (requestCode) {
                case ConstantsApp.REQUEST_GET_BASE:
                    // The 0 default makes an unset timestamp count as stale: now minus 0 exceeds a
                    // week, so a first start fetches products and gear.
                    long lastUpdate = mPrefs.getLong("PREFS_PRODUCTS_LAST_UPDATE", 0L);
                    if (System.currentTimeMillis() - lastUpdate > GenericConstants.WEEK) {
                        getProducts();
                        getGear();
                    }
                    // Checked independently of the freshness test, so one base reply can start all
                    // four follow-up requests.
                    if (mPrefs.getBoolean("PREFS_IS_LOGGED_IN", false)) {
                        getUser_2();
                        getSyncedRuns();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
