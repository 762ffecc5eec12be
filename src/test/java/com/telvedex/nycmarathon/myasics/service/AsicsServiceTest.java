/*
 * Runs AsicsService and LoggingRunService intents synchronously under ServerTestRunner, then
 * checks what reaches the replacement RunTrackerApi and what comes back in reply bundles. The send
 * helper addresses a short action name to AsicsService and attaches a ResultReceiver that stores
 * the reply bundle. It then handles the intent on the test thread. Tests first drain services the
 * app already started, then seed the fake server's users and tokens and the LocalData login
 * preferences before sending.
 */
package com.telvedex.nycmarathon.myasics.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.telvedex.myasics.helper.JSONHelper;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import replacement.RunTrackerApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(ServerTestRunner.class)
public class AsicsServiceTest {

    /**
     * Holds the last bundle any receiver delivered and is shared between send calls, so a call
     * that gets no reply returns the previous bundle.
     */
    private Bundle reply;

    private Bundle send(String action, Intent intent) {
        // The action is prefixed with com.telvedex.myasics., and the receiver travels as
        // EXTRA_RESULT_RECEIVER.
        intent.setClass(RuntimeEnvironment.getApplication(), AsicsService.class).setAction("com.telvedex.myasics." + action)
                .putExtra("EXTRA_RESULT_RECEIVER", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        reply = resultData;
                    }
                });
        Robolectric.buildIntentService(AsicsService.class, intent).create().handleIntent();
        return reply;
    }

    @Test
    public void broadcastReachesFollowersThroughTheRaceLinkAndItsActivities() throws Exception {
        // Drains services started so far. It then signs in by mapping broadcast-token to a
        // fake-server user and storing that token as logged in.
        StartedServices.run();
        LocalData.putString("PREFS_USER_AGENT_IN_APP_SETTINGS", "City Marathon");
        RunTrackerApi.addUser("broadcast@runner.example", "secret1");
        RunTrackerApi.TOKENS.put("broadcast-token", "broadcast@runner.example");
        LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
        LocalData.putString("PREFS_ACCESS_TOKEN", "broadcast-token");
        // Loads the signed-in user before the race posts that follow.
        send("ACTION_GET_USER", new Intent());

        send("ACTION_POST_RACE_LINK", new Intent().putExtra("EXTRA_BIB_NAME", "KIM").putExtra("EXTRA_BIB_NUMBER", "4321"));
        send("ACTION_POST_RACE_ACTIVITY_LINK", new Intent().putExtra("EXTRA_GEOFENCE", "5km")
                .putExtra("EXTRA_TIME_ELAPSED_IN_SECONDS", 1500L).putExtra("EXTRA_AVG_PACE_IN_SECONDS_PER_KM", 300f));
        // Stopping the broadcast must answer 1 under EXTRA_ERROR_RESPONSE.
        assertEquals(1, send("ACTION_STOP_BROADCAST", new Intent()).getInt("EXTRA_ERROR_RESPONSE"));

        // Blanks the stored token, so the race lookup by bib 4321 below must succeed without one.
        LocalData.putString("PREFS_ACCESS_TOKEN", "");
        JSONObject race = new JSONObject(send("ACTION_GET_RACE_ACTIVITY", new Intent().putExtra("EXTRA_BIB_NUMBER", "4321"))
                .getString("EXTRA_RESPONSE_STRING")).getJSONObject("race");
        assertEquals("KIM", race.getString("nickname"));
        // After the stop the race must be inactive, and its first activity must carry the 5km
        // geofence and elapsed time as the string "1500".
        assertFalse(race.getBoolean("active"));
        JSONObject activity = race.getJSONArray("race_activities").getJSONObject(0);
        assertEquals("5km", activity.getString("geofence"));
        assertEquals("1500", activity.getString("time_elapsed_in_seconds"));
    }

    @Test
    public void restDayIsPostedAsARun() throws Exception {
        StartedServices.run();
        RunTrackerApi.TOKENS.put("rest-token", "rest@runner.example");
        LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
        LocalData.putString("PREFS_ACCESS_TOKEN", "rest-token");
        LocalData.putString("PREFS_RUNS_LINK", "my/runs");
        // Built directly rather than through send because the action is LoggingRunService's own
        // constant. The plain ResultReceiver ignores any reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoggingRunService.class).setAction(LoggingRunService.ACTION_LOGGING_REST)
                .putExtra("date", "2027-11-02").putExtra("rest_reason", "sore").putExtra("EXTRA_RESULT_RECEIVER", new ResultReceiver(null));
        Robolectric.buildIntentService(LoggingRunService.class, intent).create().handleIntent();

        // The newest run on the fake server must belong to the user mapped to rest-token and be
        // flagged as rest with the given reason.
        Map<String, Object> run = RunTrackerApi.RUNS.get(RunTrackerApi.RUNS.size() - 1);
        assertEquals("rest@runner.example", run.get("user"));
        assertEquals(true, run.get("rest"));
        assertEquals("sore", run.get("rest_reason"));
    }

    @Test
    public void repliesWithoutBodyGiveTheGeneralError() {
        // Both calls get a null body: saving must not throw, and the error text for the
        // reset-password action falls back to string s0_72.
        JSONHelper.convertAndSaveJsonBase(RuntimeEnvironment.getApplication(), null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s0_72), JSONHelper.convertJsonToErrorObject(
                RuntimeEnvironment.getApplication(), null, "com.telvedex.myasics.ACTION_POST_RESET_PASSWORD"));
    }
}
