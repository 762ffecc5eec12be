/*
 * Tests the live broadcasting screen against the replacement server. It covers bib registration,
 * the login prompt for a user who is not logged in, the confirmations for stop and delete,
 * remembered auto-post choices, sharing to Facebook and Twitter, and the gate posts sent while a
 * run is tracked. registerBib, openLive, click, dialogView, startRun, fix and race are inherited
 * from LiveScreens. race(bib) gives the server's stored map for a bib, or null once the bib is
 * deleted.
 */
package com.telvedex.nycmarathon.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.util.ConstantsApp;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import replacement.RunTrackerApi;
import replacement.TwitterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class BroadcastFragmentTest extends LiveScreens {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    @Test
    public void registersTheBibAndShowsIt() throws Exception {
        registerBib("7101", "ANNA");

        // The server stored the nickname that was sent and the race name "City Marathon".
        assertEquals("ANNA", race("7101").get("nickname"));
        assertEquals("City Marathon", race("7101").get("name"));
        assertEquals("7101", text(R.id.textViewBibNumber));
        assertEquals("ANNA", text(R.id.textViewBibName));
        // Once a bib is registered, it is shown as text and the input field is hidden.
        assertEquals(View.GONE, view(R.id.editTextInputBibNumber).getVisibility());
    }

    @Test
    public void withoutLogInTheBibFieldOpensTheLogIn() throws Exception {
        openLive();
        // The tap is sent as a raw ACTION_UP touch at (1, 1), not as performClick.
        view(R.id.editTextInputBibNumber).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(messages().contains(main.getString(R.string.s15_10)));
        // The prompt's positive button leads to LoginFragment.
        dialogView(R.id.alert_dialog_positive_button).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(content() instanceof LoginFragment);
    }

    @Test
    public void stopAndDeleteAskFirstThenPatchAndDeleteTheRaceLink() throws Exception {
        registerBib("7102", "BEA");
        click(R.id.toggleButtonBroadcast);
        // Answering no leaves broadcasting as it was: the toggle stays checked and the server's
        // race stays active.
        dialogView(R.id.alert_dialog_negative_button).performClick();
        assertTrue(checked(R.id.toggleButtonBroadcast));
        assertEquals(true, race("7102").get("active"));

        click(R.id.toggleButtonBroadcast);
        // Answering yes sets the race inactive on the server and disables the toggle.
        click(dialogView(R.id.alert_dialog_positive_button));
        assertEquals(false, race("7102").get("active"));
        assertFalse(view(R.id.toggleButtonBroadcast).isEnabled());

        click(R.id.imageButtonXDelete);
        // Confirming the delete removes the race on the server, clears the stored bib and shows
        // the input field again.
        click(dialogView(R.id.alert_dialog_positive_button));
        assertNull(race("7102"));
        assertNull(LocalData.getString("PREFS_CURRENT_USER_BIB_NUMBER", null));
        assertEquals(View.VISIBLE, view(R.id.editTextInputBibNumber).getVisibility());
    }

    @Test
    public void autoPostChoicesAreRemembered() throws Exception {
        registerBib("7103", "CAL");
        click(R.id.toggleButtonAutoPostFb);
        click(R.id.toggleButtonAutoPostTw);
        // Leaving for another screen and opening live again rebuilds the view, so the toggles'
        // checked state must come from storage such as PREFS_IS_AUTO_POST_FACEBOOK.
        main.switchContent(main.getString(R.string.s0_36));
        openLive();

        assertTrue(checked(R.id.toggleButtonAutoPostFb));
        assertTrue(checked(R.id.toggleButtonAutoPostTw));
        assertTrue(LocalData.getBoolean("PREFS_IS_AUTO_POST_FACEBOOK", false));
    }

    @Test
    public void tellMyFriendsSharesTheTextWithTheBibImage() throws Exception {
        registerBib("7104", "DAN");
        click(R.id.buttonTellMyFriends);
        click(R.id.toggleButtonTellMyFriendFb);
        click(R.id.toggleButtonTellMyFriendTw);
        String text = text(R.id.editTextShare);
        assertTrue(text.contains("7104"));
        // The latest Facebook share's first photo must carry the share text as its caption and
        // have a bitmap.
        click(R.id.buttonPost);

        SharePhoto photo = ShareApi.SHARED.get(ShareApi.SHARED.size() - 1).getPhotos().get(0);
        assertEquals(text, photo.getCaption());
        assertNotNull(photo.getBitmap());
        // The tweet arrives asynchronously, so the test polls up to 100 × 100 ms, about 10 s.
        for (int i = 0; i < 100 && !TwitterApi.POSTS.contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(TwitterApi.POSTS.contains(text));
    }

    @Test
    public void aTrackedRunWithABibPostsTheGatesItPasses() throws Exception {
        registerBib("7105", "EVA");
        startRun();
        // The first call, fix(0), passes the Start gate and turns broadcasting on. Stopping the
        // run turns it off again.
        fix(0);
        assertTrue(LocalData.getBoolean("PREFS_IS_BROADCASTING", false));
        click(R.id.race_stop);

        List<Map<String, Object>> gates = activities("7105");
        assertEquals(1, gates.size());
        assertEquals("Start", gates.get(0).get("geofence"));
        assertFalse(LocalData.getBoolean("PREFS_IS_BROADCASTING", true));
    }

    @Test
    public void theGatesPaceIsSentInSecondsPerKm() throws Exception {
        registerBib("7106", "FAY");
        startRun();
        // Six calls, at 0, 0.2, 0.4, 0.6, 0.8 and 1.0. The gate after Start, at index 1, is 5km.
        for (int km = 0; km <= 5; km++) {
            fix(km / 5.0);
        }

        Map<String, Object> gate = activities("7106").get(1);
        assertEquals("5km", gate.get("geofence"));
        // a km each 5 minutes
        assertEquals(300, Float.parseFloat((String) gate.get("avg_pace_in_seconds_per_km")), 1);
    }

    @Test
    public void aGatePostThatFailsLeavesLaterPostsPossible() throws Exception {
        registerBib("7107", "GUS");
        Map<String, Object> race = race("7107");
        // While the race is missing, the Start post at fix(0) fails. After the race is added back,
        // fix(0.02) still posts Start, so the failure does not block later posts.
        RunTrackerApi.RACES.remove(race);
        startRun();
        fix(0);
        RunTrackerApi.RACES.add(race);
        fix(0.02);

        assertEquals("Start", activities("7107").get(0).get("geofence"));
    }

    @Test
    public void moreThanAWeekBeforeTheRaceTheScreenSaysWhenBroadcastingOpens() throws Exception {
        // An end date far in the future puts the race more than a week away, so the screen shows
        // s15_41.
        LocalData.putString(ConstantsApp.PREFS_MARATHON_ENDDATE_FULL, "2999-01-01 00:00:00");
        openLive();
        assertTrue(messages().contains(main.getString(R.string.s15_41)));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> activities(String bib) {
        return (List<Map<String, Object>>) race(bib).get("race_activities");
    }
}
