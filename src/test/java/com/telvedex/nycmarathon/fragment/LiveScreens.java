package com.telvedex.nycmarathon.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.myasics.location.LocationService;
import com.telvedex.nycmarathon.myasics.service.StartedServices;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import replacement.RunTrackerApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live screens (s15_01 and s0_98) of a runner logged in through MyASICS, and runs on the race
 * screen whose fixes pass the tracking points (LocationService's clock follows Robolectric's).
 */
@Config(instrumentedPackages = "com.telvedex.nycmarathon.myasics.location")
public abstract class LiveScreens extends MyAsicsScreen {

    /** The full course's first two tracking points, RunnerTrackingPoints.json. */
    protected static final double[] START = {40.6, -74.05}, GATE_5KM = {40.6308, -74.0069};

    /**
     * Set only by startRun, so fix() needs startRun first.
     */
    private ShadowLocationManager gps;

    protected void openLive() {
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_live).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected void click(View view) throws Exception {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so the click's handlers have run before StartedServices.run
        // carries out what they queued.
        StartedServices.run();
    }

    /** Types the text and presses the keyboard's done. */
    protected void done(int id, String text) throws Exception {
        TextView field = (TextView) view(id);
        field.setText(text);
        // Goes through the same editor-action handler as the keyboard's done key.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        StartedServices.run();
    }

    /** A new runner logs in and registers the bib on the broadcast screen. */
    protected void registerBib(String bib, String name) throws Exception {
        RunTrackerApi.addUser(bib + "@runner.example", "secret1");
        logIn(bib + "@runner.example", "secret1");
        openLive();
        done(R.id.editTextInputBibNumber, bib);
        done(R.id.editTextInputBibName, name);
    }

    /** The race link the server keeps for the bib, null when there is none. */
    protected Map<String, Object> race(String bib) {
        for (Map<String, Object> race : RunTrackerApi.RACES) {
            if (bib.equals(race.get("bib"))) {
                return race;
            }
        }
        return null;
    }

    /** Opens the race screen on its service, bound as the system would, and starts the run. */
    protected void startRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here and its binder registered, so the race screen's bind reaches
        // this instance.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.onBind(null));
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With the network provider off, only the GPS fixes simulated here reach the service.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_race).performClick();
        ShadowLooper.idleMainLooper();
        click(R.id.race_start);
    }

    /** Five minutes later, a GPS fix the given part of the way from START to GATE_5KM. */
    protected void fix(double part) throws Exception {
        // Each fix comes 5 minutes of looper time after the last one.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Straight-line mix: part 0 is START, 1 is GATE_5KM, 0.5 is (40.6154, -74.02845).
        location.setLatitude(START[0] + part * (GATE_5KM[0] - START[0]));
        location.setLongitude(START[1] + part * (GATE_5KM[1] - START[1]));
        location.setAccuracy(10);
        // Time and elapsed time come from Robolectric's clock so the fix matches the advanced
        // time.
        location.setTime(SystemClock.uptimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        ShadowLooper.idleMainLooper();
        StartedServices.run();
    }
}
