/*
 * Follows the race reminder from start to finish. MainControlling sets an alarm for the race end.
 * The alarm's intent, handed to MarathonEventReceive, starts MarathonEventNotificationService,
 * which posts the reminder. Opening the reminder's content intent then shows a two-button dialog.
 * Each step takes the intent saved by the step before it, so a failure points to the link in the
 * chain that broke.
 */
package com.telvedex.nycmarathon.android.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telvedex.myasics.dialog.TwoButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utils;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RaceReminderTest {

    @Test
    public void reminderFromTheFirstStartToThePromptOnTheTopScreen() throws Exception {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The stored end date is parsed with the same pattern it was written in, in the default
        // time zone. The two times are compared in whole seconds.
        long raceEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Utils.getDateMarathonEnd()).getTime();
        assertEquals(raceEnd / 1000, alarm.getTriggerAtMs() / 1000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the alarm's saved intent; no broadcast is sent.
        new MarathonEventReceive().onReceive(main, fired);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        // handleIntent runs the intent service's work at once, on the test thread.
        Robolectric.buildIntentService(MarathonEventNotificationService.class, service).handleIntent();

        Notification reminder = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MarathonEventNotificationService.NOTIFICATION_ID);
        assertEquals(main.getString(R.string.s1_10), shadowOf(reminder).getContentText());

        // The flag is cleared before the notification's activity is built, and the dialog is
        // expected under that state.
        LocalData.putBoolean("PREFS_SUBCRIBE_SHOW", false);
        MainControlling opened = Robolectric.buildActivity(MainControlling.class,
                shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(opened.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG") instanceof TwoButtonAlertDialogFragment);
    }
}
