/*
 * Logs the context and intent it receives and does nothing else. MarathonEventReceive enables this
 * receiver when it sets an alarm and disables it when it cancels one.
 */
package com.telvedex.nycmarathon.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;

public class MarathonEventBootReceive extends BroadcastReceiver {

    private static final String TAG = MarathonEventBootReceive.class.getSimpleName();
    private SharedPreferences mPrefs;
    private MarathonEventReceive alarm = new MarathonEventReceive();

    public MarathonEventBootReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // BEGIN_INCLUDE(on_receice_event_notify)
        ApplicoLogger.i(TAG, String.format("onReceive with context = %s intent = %s", context, intent));
        // END_INCLUDE(on_receice_event_notify)
    }
}
