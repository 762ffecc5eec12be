/*
 * Tests the follow screen, reached from the live broadcast screen through LiveScreens' helpers.
 * serverHas adds a race record to RunTrackerApi.RACES. enter opens the live screen, clicks follow
 * and types the bib. follow also waits until the follow timer's first refresh has stored the race
 * activities in LocalData. After each test the content switches to another screen so the follow
 * screen's timer stops and does not run into the next test.
 */
package com.telvedex.nycmarathon.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.share.ShareApi;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.nycmarathon.myasics.service.StartedServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import replacement.RunTrackerApi;
import replacement.TwitterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class FollowFragmentTest extends LiveScreens {

    /** A runner's race link as the server keeps it, with a gate each 5 km at 5:00 per km. */
    private void serverHas(String bib, int gates) {
        // Gate i is at i*5 km with i*1500 s elapsed, which is 5 km at 300 s per km; with 5 gates
        // the last is 20km at 6000 s, shown as 1:40:00.
        List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < gates; i++) {
            Map<String, Object> activity = new LinkedHashMap<String, Object>();
            activity.put("geofence", (i * 5) + "km");
            activity.put("time_elapsed_in_seconds", String.valueOf(i * 1500));
            activity.put("avg_pace_in_seconds_per_km", "300.0");
            activities.add(activity);
        }
        Map<String, Object> race = new LinkedHashMap<String, Object>();
        // An empty user keeps this record apart from races linked to a logged-in account.
        race.put("user", "");
        race.put("bib", bib);
        race.put("name", "City Marathon");
        race.put("nickname", "RUNNER " + bib);
        race.put("race_activities", activities);
        RunTrackerApi.RACES.add(race);
    }

    /** Enters the bib on the follow screen, opened from the broadcast screen. */
    private void enter(String bib) throws Exception {
        openLive();
        click(view(R.id.viewFollow));
        done(R.id.editTextInputBibNumber, bib);
    }

    /** Follows the bib, with the first refresh that the follow timer starts on its own thread. */
    private void follow(String bib) throws Exception {
        enter(bib);
        // Up to 100 rounds, 50 ms apart: each sleep lets the timer's own thread make its request,
        // then StartedServices.run is called. The loop ends once
        // PREFS_FOLLOWER_DATA_RACE_ACTIVITIES is set.
        for (int i = 0; i < 100 && LocalData.getString("PREFS_FOLLOWER_DATA_RACE_ACTIVITIES", null) == null; i++) {
            Thread.sleep(50);
            StartedServices.run();
        }
    }

    /** Leaves the screen, which stops its refresh timer. */
    @After
    public void leave() {
        main.switchContent(main.getString(R.string.s0_36));
        // Idling runs the screen switch so the follow fragment is really removed.
        ShadowLooper.idleMainLooper();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followShowsTheRunnersGatesNewestFirstAndTheFinish() throws Exception {
        serverHas("7201", 5);
        follow("7201");

        assertEquals("RUNNER 7201", ((TextView) view(R.id.textViewBibName)).getText().toString());
        ViewGroup gates = (ViewGroup) view(R.id.linearLayoutRaceActivities);
        // Gates are listed newest first: child 0 is the 20km gate, labelled as the finish. Child 1
        // is 15km at 4500 s, shown as 1:15:00; 300.0 s per km shows as "5:00 pace".
        assertEquals(5, gates.getChildCount());
        assertEquals("20km", text(gates.getChildAt(0), R.id.textViewGeofence));
        assertEquals("Finish Time: 1:40:00", text(gates.getChildAt(0), R.id.textViewTimeElapse));
        assertEquals("5:00 pace", text(gates.getChildAt(0), R.id.textViewAvgPace));
        assertEquals("15km", text(gates.getChildAt(1), R.id.textViewGeofence));
        assertEquals("1:15:00", text(gates.getChildAt(1), R.id.textViewTimeElapse));
    }

    @Test
    public void aRunnerNotYetStartedShowsTheRaceStartsView() throws Exception {
        serverHas("7205", 0);
        // serverHas with 0 gates gives an empty list, and the key is then removed altogether. A
        // record with no race_activities at all is what brings up the race-starts view.
        race("7205").remove("race_activities");
        follow("7205");

        assertEquals(View.VISIBLE, view(R.id.viewStartRaceOnDate).getVisibility());
    }

    @Test
    public void theToggleStopsAndStartsTheRefreshAndDeleteForgetsTheBib() throws Exception {
        serverHas("7202", 1);
        follow("7202");
        // The toggle turns following off and hides the runner's location; the second click turns
        // both back on.
        click(view(R.id.toggleButtonFollow));
        assertFalse(LocalData.getBoolean("PREFS_IS_FOLLOW_ON", true));
        assertEquals(View.GONE, view(R.id.textViewCurrentRunnerLocation).getVisibility());

        click(view(R.id.toggleButtonFollow));
        assertTrue(LocalData.getBoolean("PREFS_IS_FOLLOW_ON", false));
        assertEquals(View.VISIBLE, view(R.id.textViewCurrentRunnerLocation).getVisibility());

        click(R.id.imageButtonXDelete);
        // Deleting needs the confirm dialog's positive button; then the bib is forgotten and the
        // input field is back.
        click(dialogView(R.id.alert_dialog_positive_button));
        assertNull(LocalData.getString("PREFS_FOLLOWER_BIB_NUMBER", null));
        assertEquals(View.VISIBLE, view(R.id.editTextInputBibNumber).getVisibility());
    }

    @Test
    public void aBibTheServerDoesNotKnowIsNotFollowed() throws Exception {
        // No record exists for 7299. enter is used because follow's loop would wait on a refresh
        // that a rejected bib never starts.
        enter("7299");

        assertTrue(messages().contains(main.getString(R.string.s15_40)));
        assertNull(LocalData.getString("PREFS_FOLLOWER_BIB_NUMBER", null));
        assertEquals(View.VISIBLE, view(R.id.editTextInputBibNumber).getVisibility());
    }

    @Test
    public void aGatePassedDuringATrackedRunReachesTheFollower() throws Exception {
        // Here the race record comes from a real broadcast: the runner registers the bib and
        // starts a run. fix(0) places a fix exactly on START, so the follower sees a "Start at "
        // gate.
        registerBib("7203", "GIL");
        startRun();
        fix(0);
        follow("7203");

        assertEquals("GIL", ((TextView) view(R.id.textViewBibName)).getText().toString());
        View start = ((ViewGroup) view(R.id.linearLayoutRaceActivities)).getChildAt(0);
        assertEquals("Start at ", text(start, R.id.textViewFixedLabel));
    }

    @Test
    public void cheerSharesOnlyToTheCheckedNetwork() throws Exception {
        serverHas("7204", 1);
        follow("7204");
        click(R.id.buttonCheer);
        click(R.id.toggleButtonTellMyFriendFb);
        String text = ((TextView) view(R.id.editTextShare)).getText().toString();
        click(R.id.buttonPost);

        // The Facebook share's photo caption is the cheer text, and the same text is absent from
        // the Twitter posts, since only Facebook was checked.
        assertEquals(text, ShareApi.SHARED.get(ShareApi.SHARED.size() - 1).getPhotos().get(0).getCaption());
        assertFalse(TwitterApi.POSTS.contains(text));
    }
}
