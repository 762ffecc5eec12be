/*
 * Recovers a missing MainControlling reference by casting the fragment's host activity, and
 * returns the given reference unchanged when it is not null.
 */
package com.telvedex.util;

import android.support.v4.app.Fragment;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.activity.MainControlling;

public class TrackUtils {
    private static final String TAG = TrackUtils.class.getSimpleName();

    public static MainControlling restoreMainControlling(MainControlling mMainControlling, Fragment baseFragment) {
        ApplicoLogger.i(TAG, "restoreMainControlling");
        if (mMainControlling == null) {
            ApplicoLogger.d(TAG, "mMainControlling == null");
            // A detached fragment yields null here, and a host activity that is not a
            // MainControlling throws ClassCastException.
            mMainControlling = (MainControlling) baseFragment.getActivity();
            ApplicoLogger.d(TAG, "restore mMainControlling = " + mMainControlling);
            ApplicoLogger.e(TAG, "restore mMainControlling = " + mMainControlling);
        }
        return mMainControlling;
    }
}
