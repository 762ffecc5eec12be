/*
 * Tests the goal time screen: flip digits set by swipes, submitting a goal, its pace, sharing and
 * reset, plus the first-visit full-or-half dialog. Each open builds a new MainControlling, so a
 * second open acts as coming back to the screen and checks what was persisted. Before each test,
 * AsyncTask work is made to run on the calling thread and CustomBaseAdapter's flip number is reset
 * through its static method, so digit state starts fresh. Dialogs are found by fragment type among
 * all of the fragment manager's fragments.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvedex.myasics.dialog.SingleButtonAlertDialogFragment;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.CustomBaseAdapter;
import com.telvedex.util.UtilsGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalTimeScreenTest {

    private MainControlling main;

    @Before
    public void inline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CustomBaseAdapter.resetFlipNumber();
    }

    private View open() {
        return open(false);
    }

    private View open(boolean fullMarathonOnly) {
        main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Written after setup but before the click, because the screen reads it when it opens;
        // true skips the full-or-half question.
        LocalData.putBoolean("PREFS_IS_FULL_MARATHON_ONLY", fullMarathonOnly);
        click(main.mFrag.getView(), R.id.ln_sidemenu_goaltime);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView();
    }

    private <T extends Fragment> T dialog(Class<T> type) {
        // Returns the first fragment of the given type, or null when none is shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // a downward swipe turns a digit up by one
    private void swipeDown(View flip, int times) {
        for (int i = 0; i < times; i++) {
            // Down and up share one timestamp and differ only in y, from 10 to 200; the flip view
            // reads this as a downward swipe.
            long t = SystemClock.uptimeMillis();
            flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
        }
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedGoalShowsItsPaceAndComesBackUntilReset() {
        View screen = open();
        // Four swipes set this digit to 4. The pace 05:41 below is consistent with 4 hours over
        // 42.195 km: 14400 / 42.195 ≈ 341 s per km.
        swipeDown(screen.findViewById(R.id.hh2number), 4);
        click(screen, R.id.lnSubmitTime);
        assertEquals("05:41", text(screen, R.id.txtPaceSubmitted_bold));
        assertEquals(main.getString(R.string.txtsubmitunit_km), text(screen, R.id.txtUnitGoalTime));

        click(screen, R.id.btn_sharinggoaltime);
        // The share goes through a chooser, so the actual share intent is the one wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.initContentToShare(2), share.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh activity still shows the submitted pace, its block and the digit value 4, so the
        // goal was stored rather than kept in the old screen.
        screen = open();
        assertEquals("05:41", text(screen, R.id.txtPaceSubmitted_bold));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blockSubmitted).getVisibility());
        assertEquals(4, ((NumberTextView) ((android.view.ViewGroup) screen.findViewById(R.id.hh2number)).getChildAt(0)).getNumber());
        // No help dialog is up before btnQuest is clicked, so the dialog found afterwards is the
        // one that click opened.
        assertNull(dialog(SingleButtonAlertDialogFragment.class));
        click(screen, R.id.btnQuest);
        assertEquals(main.getString(R.string.s4_12), text(dialog(SingleButtonAlertDialogFragment.class).getView(), R.id.alert_dialog_message));

        click(screen, R.id.btn_resetgoaltime);
        assertFalse(LocalData.getBoolean("PREFS_GOALTIME_PACE_HASVALUE", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blockPreSubmit).getVisibility());
    }

    @Test
    public void firstVisitAsksFullOrHalfOnce() {
        open();
        // Choosing goaltime_option sets the half marathon, and the dialog is not shown again on
        // the next visit.
        click(dialog(ThreeButtonAlertDialogFragment.class).getView(), R.id.goaltime_option);
        assertFalse(UtilsGeneral.isFullMarathon());

        open();
        assertNull(dialog(ThreeButtonAlertDialogFragment.class));
    }

    @Test
    public void fullMarathonOnlyIsNotAsked() {
        open(true);
        assertNull(dialog(ThreeButtonAlertDialogFragment.class));
    }

    @Test
    public void resetIsHiddenWhileARunIsTracked() {
        // Tracking is flagged before opening; after a submit the reset button is INVISIBLE while
        // sharing stays visible.
        LocalData.putBoolean("PREFS_IS_TRACKING_RUNNING", true);
        View screen = open();
        swipeDown(screen.findViewById(R.id.mm2number), 1);
        click(screen, R.id.lnSubmitTime);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_resetgoaltime).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sharinggoaltime).getVisibility());
    }
}
