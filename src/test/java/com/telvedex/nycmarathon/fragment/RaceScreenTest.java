/*
 * Robolectric tests of the race screen, which tracks a run through LocationService with pause,
 * laps and a stop that saves the run, and of the dialog for logging a run by hand. Setup creates
 * the service and makes the app's binds reach that instance, so the test can read its pace and lap
 * distance. fix feeds simulated GPS positions one minute apart. Tests tap controls, then check the
 * labels, the service mode in LocalData and the run read back by savedRun.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvedex.data.objects.LapsProfile;
import com.telvedex.data.objects.RunObject;
import com.telvedex.myasics.dialog.SingleButtonAlertDialogFragment;
import com.telvedex.myasics.helper.LapsAsicsHelper;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.myasics.location.LocationService;
import com.telvedex.util.UtilsGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// LocationService's System.currentTimeMillis then follows Robolectric's clock.
@Config(instrumentedPackages = "com.telvedex.nycmarathon.myasics.location")
@RunWith(RobolectricTestRunner.class)
public class RaceScreenTest {

    private MainControlling main;
    private LocationService service;
    private ShadowLocationManager gps;
    private View screen;

    @Before
    public void openFromTheSideMenu() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LocationService.class).create().get();
        // Registers this service's binder for its component, so a bindService for LocationService
        // connects to this instance and not to a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.onBind(null));
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Only the GPS provider is left enabled to deliver the simulated fixes.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_race).performClick();
        ShadowLooper.idleMainLooper();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A minute later, a GPS fix `step` times 100 m north of the start. */
    private void fix(int step) {
        // A minute of looper time runs first, so time and position move on together.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7 + step * 0.000899);
        location.setLongitude(-74.0);
        location.setAccuracy(10);
        // The fix is stamped from the same clocks the looper advanced, so its time matches the
        // simulated minute.
        location.setTime(SystemClock.uptimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private RunObject savedRun() {
        // Each test saves at most one run, so the list must hold exactly that run.
        main.syncActivity();
        assertEquals(1, main.mRuns.size());
        return main.mRuns.get(0);
    }

    private Fragment dialog() {
        return main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
    }

    @Test
    public void tracksARunAndSavesItWithItsLaps() {
        click(R.id.race_start);
        assertTrue(LocalData.getBoolean("PREFS_IS_TRACKING_RUNNING", false));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Fixes 0 to 6 lie 0 to 600 m north, one minute apart. The lap tap then closes the first
        // lap at 600 m and 360 s, and fix 7 adds a seventh 100 m.
        for (int step = 0; step <= 6; step++) {
            fix(step);
        }
        click(R.id.race_lap);
        fix(7);
        assertEquals("STARTED", LocalData.getString("PREF_SERVICE_MODE", null));
        // Seven steps of 100 m give 0.70 km. Seven minutes over 0.7 km is 10 minutes per km, and
        // the pace label is built from that value times 60, in seconds.
        assertEquals("0.70 km", text(R.id.race_distance));
        assertEquals("7:01", text(R.id.race_time));
        assertEquals(10, service.getPace(), 0.1);
        assertEquals(UtilsGeneral.getAvgPacePrettyString(service.getPace() * 60), text(R.id.race_pace));

        click(R.id.race_stop);
        assertFalse(LocalData.getBoolean("PREFS_IS_TRACKING_RUNNING", true));
        assertEquals(0, shadowOf(notifications).size());
        RunObject run = savedRun();
        assertEquals(0.7, run.getRunDistance(), 0.005);
        assertEquals("421", run.getRunTotalTime());
        // 421 s over 0.7 km is about 601 s per km, checked within 2.
        assertEquals(421 / 0.7, run.getRunPace(), 2);
        List<LapsProfile> laps = LapsAsicsHelper.getLapsTimeStamp(main, run.getRunTimeStamp());
        assertEquals(1, laps.size());
        assertEquals(0.6, laps.get(0).getLapsDistance(), 0.005);
        assertEquals("360", laps.get(0).getLapsTotalTime());
    }

    @Test
    public void pauseLeavesOutThePausedTimeAndWay() {
        click(R.id.race_start);
        fix(0);
        fix(1);
        click(R.id.race_pause);
        assertEquals("PAUSED", LocalData.getString("PREF_SERVICE_MODE", null));
        assertFalse(screen.findViewById(R.id.race_pause).isEnabled());
        // Fix 5 arrives while paused, 400 m on from fix 1.
        fix(5);

        click(R.id.race_resume);
        fix(6);
        fix(7);
        assertEquals("RESUMED", LocalData.getString("PREF_SERVICE_MODE", null));
        // Only fix 0 to 1 and fix 6 to 7 count: 100 m plus 100 m gives 0.20 km. The two counted
        // minutes show as 2:01, as seven show as 7:01 in the first test.
        assertEquals("0.20 km", text(R.id.race_distance));
        assertEquals(200, service.getCurrentLapDistance(), 1);
        assertEquals("2:01", text(R.id.race_time));
    }

    @Test
    public void weakGpsShowsTheDialog() {
        click(R.id.race_start);
        // Disabling the GPS provider after the start must bring up the single-button alert under
        // DIALOG_TAG.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();

        assertTrue(dialog() instanceof SingleButtonAlertDialogFragment);
    }

    private void logARun(int option) {
        click(R.id.race_log_run);
        // The option is clicked inside the log-run dialog found under DIALOG_TAG.
        dialog().getView().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aManualLogSavesThePickedTime() {
        logARun(R.id.dialog_log_run_manually);
        View picker = dialog().getView();
        ((NumberPicker) picker.findViewById(R.id.time_picker_hour)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.time_picker_minute)).setValue(30);
        picker.findViewById(R.id.time_submit).performClick();
        ShadowLooper.idleMainLooper();

        RunObject run = savedRun();
        // 1 h 30 min is 3600 + 1800 = 5400 s.
        assertEquals("5400", run.getRunTotalTime());
        assertEquals(0, (int) run.getIsRest());
    }

    @Test
    public void aRestDayIsOfferedWhenLoggedIn() {
        click(R.id.race_log_run);
        // While logged out, the rest-day option is hidden.
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.dialog_log_run_rest).getVisibility());

        LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
        // logARun taps the log-run button again, now with the login flag set, and picks the
        // rest-day option.
        logARun(R.id.dialog_log_run_rest);
        assertEquals(1, (int) savedRun().getIsRest());
    }
}
