/*
 * Schedules race reminders through AlarmManager and, when an alarm fires, hands off to
 * MarathonEventNotificationService under a wake lock. setAlarm fires a wake-up alarm shortly after
 * now, and only while the parsed race time is still in the future. setAlarmCalendar fires at the
 * parsed time itself. Each scheduling method enables MarathonEventBootReceive, and cancelAlarm
 * disables it. The AlarmManager and PendingIntent are kept in instance fields, so only the
 * instance that set an alarm can cancel it.
 */
package com.telvedex.nycmarathon.android.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MarathonEventReceive extends WakefulBroadcastReceiver{
    private static final String TAG = MarathonEventReceive.class.getSimpleName();
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    public String mRaceData;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MarathonEventNotificationService.class);
        // Holds a wake lock until the service calls completeWakefulIntent, so the device cannot
        // sleep between this broadcast and the notification.
        startWakefulService(context, service);
    }

    public void setAlarm(Context context, String racedata) {
        ApplicoLogger.i(TAG, String.format("setAlarm with context = %s raceDate = %s", context, racedata));
        mRaceData = racedata;
        // Parses in the device's default time zone with lenient rules, and text after the pattern
        // is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dRaceDate = null;
        try {
            // A failed parse sets no alarm.
            dRaceDate = sdf.parse(racedata);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MarathonEventReceive.class);
        // Request code 0 with the same target gives an equal PendingIntent in both scheduling
        // methods, so a new alarm replaces the one already set.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Trigger the alarm one minute from now if the race date is still ahead
        Calendar cal = Calendar.getInstance();
        long timeMilisecondNowTime = cal.getTimeInMillis();

        cal.setTime(dRaceDate);
        long timeMilisecondEndTime = cal.getTimeInMillis();

        long duration = 0;

        // Example: with the race one hour ahead, duration is 3,600,000 ms and the alarm is set.
        // With the race now or past, duration stays 0 and no alarm is set.
        if (timeMilisecondEndTime > timeMilisecondNowTime) {
            duration = timeMilisecondEndTime - timeMilisecondNowTime;
        }

        if (duration != 0) {
            // Elapsed-realtime wakeup counts from boot and wakes the device, independent of
            // wall-clock changes.
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + GenericConstants.MINUTE_ONE, alarmIntent);
        }


        // Enable {@code MarathonEventBootReceive}
        ComponentName receiver = new ComponentName(context, MarathonEventBootReceive.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context) {
        ApplicoLogger.i(TAG, "cancelAlarm with context = " + context);
        // If the alarm has been set, cancel it.
        if (alarmMgr != null) {
            // alarmMgr is null unless this instance has parsed a date successfully in one of the
            // scheduling methods, so a fresh instance skips the cancel.
            alarmMgr.cancel(alarmIntent);
        }

        // Disable {@code MarathonEventBootReceive}
        ComponentName receiver = new ComponentName(context, MarathonEventBootReceive.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void setAlarmCalendar(Context context, String racedata) {
        ApplicoLogger.i(TAG, String.format("setAlarmCalendar with context = %s raceDate = %s", context, racedata));

        mRaceData = racedata;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dRaceDate = null;
        try {
            dRaceDate = sdf.parse(racedata);
            ApplicoLogger.d(TAG, "dRaceDate = " + dRaceDate);
        } catch (ParseException e) {
            ApplicoLogger.e(TAG, e);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Date.getMonth is 0-based like Calendar.MONTH, so no offset is needed here, whereas
        // getYear counts from 1900 and needs one on the next line.
        calendar.set(Calendar.MONTH, dRaceDate.getMonth());
        calendar.set(Calendar.YEAR, dRaceDate.getYear() + 1900);
        calendar.set(Calendar.DAY_OF_MONTH, dRaceDate.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, dRaceDate.getHours());
        calendar.set(Calendar.MINUTE, dRaceDate.getMinutes());
        // The millisecond field is not set, so it keeps the value from the current time.
        calendar.set(Calendar.SECOND, dRaceDate.getSeconds());

        ApplicoLogger.d(TAG, "calendar.getTime() = " + calendar.getTime());

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MarathonEventReceive.class);
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Set the alarm to trigger on the event date
        final Calendar calendarWeek = calendar;
        calendarWeek.set(Calendar.WEEK_OF_YEAR, calendarWeek.get(Calendar.WEEK_OF_YEAR));

        ApplicoLogger.d(TAG, "wake_up.getTime() = " + calendarWeek.getTime());

        // RTC uses wall-clock time and does not wake the device; an alarm whose time has already
        // passed is delivered right away.
        alarmMgr.set(AlarmManager.RTC, calendarWeek.getTimeInMillis(), alarmIntent);

        // Enable {@code MarathonEventBootReceive}
        ComponentName receiver = new ComponentName(context, MarathonEventBootReceive.class);
        PackageManager pm = context.getPackageManager();

        // Keeps the boot receiver enabled for as long as an alarm may be pending.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
