/*
 * Runs on the IntentService worker thread once MarathonEventReceive has started it with a wake
 * lock held. It posts a single notification with a fixed string resource as its message, then
 * releases that wake lock. Tapping the notification opens MainControlling with an extra that marks
 * it as a race reminder.
 */
package com.telvedex.nycmarathon.android.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.util.ConstantsApp;

public class MarathonEventNotificationService extends IntentService {

    private static final String TAG = MarathonEventNotificationService.class.getSimpleName();
    NotificationCompat.Builder builder;
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    public MarathonEventNotificationService() {
        // The string passed here only names the worker thread.
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // BEGIN_INCLUDE(on_handle_event_notify)
        ApplicoLogger.i(TAG, "onHandleIntent with intent = " + intent);

        String msg = getString(R.string.s1_10);

        // The notification is posted before the wake lock is released below, so the device stays
        // awake until the post has been made.
        sendNotification(msg);

        // release the wake lock acquired by MarathonEventReceive
        MarathonEventReceive.completeWakefulIntent(intent);
        // END_INCLUDE(on_handle_event_notify)
    }

    private void sendNotification(String msg) {
        ApplicoLogger.i(TAG, "sendNotification with msg = " + msg);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent settingsIntent = new Intent(this, MainControlling.class);
        Bundle settingsBundle = new Bundle();
        // MainControlling can read this key to tell that it was opened from the race-reminder
        // notification.
        settingsBundle.putInt("MyASICS NOTI", ConstantsApp.NOTIFICATION_REMIND_RACE);
        settingsIntent.putExtras(settingsBundle);

        // Request code 0 and flags 0 mean that an already existing matching PendingIntent is
        // reused as it is.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, settingsIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notify_msg)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // The fixed NOTIFICATION_ID makes each new reminder replace the previous one rather than
        // stacking. Auto-cancel removes it when tapped.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }
}
