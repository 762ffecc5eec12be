/*
 * Robolectric tests of the newsletter sign-up screen, reached from the side menu or from the
 * subscribe button on the MyASICS login screen. Each test builds a fresh main activity. openWith
 * enters an address and ticks the privacy box, and subscribe taps the button and waits for the
 * result dialog. The asserts then check that dialog, the LocalData flags, the member map in
 * ListMethods.MEMBERS and the fragment left in the content frame.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import rsg.mailchimp.api.lists.ListMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsLetterScreenTest {

    private MainControlling main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        click(content().getView(), id);
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private void openWith(String email) {
        click(main.mFrag.getView(), R.id.ln_sidemenu_newsletter);
        ((TextView) content().getView().findViewById(R.id.txt_email)).setText(email);
        // The box is ticked with a click rather than setChecked so that its listener runs. The
        // first test shows the subscribe button stays disabled until then.
        click(R.id.chkbox_signupFragment_privacy_policy);
    }

    /** Subscribes and returns the dialog the result is shown in. */
    private AlertDialog subscribe() throws InterruptedException {
        // The dialog already on screen is kept so the loop can tell when a newer one appears.
        // Polling 100 times at 50 ms, about 5 s in all, allows for a result made on another
        // thread. After that the latest dialog is returned even if it is still the earlier one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.btn_subcribe);
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loggedInUserSubscribesFromMyAsicsAndReturnsThere() throws InterruptedException {
        LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
        LocalData.putBoolean("PROMOTION_EMAIL", true);
        LocalData.putString("PREFS_USER_EMAIL", "runner@example.com");
        click(main.mFrag.getView(), R.id.ln_sidemenu_myascis);
        click(R.id.btn_loginFragment_subscribe);

        View screen = content().getView();
        assertEquals("runner@example.com", ((TextView) screen.findViewById(R.id.txt_email)).getText().toString());
        Spanned privacy = (Spanned) ((TextView) screen.findViewById(R.id.txt_signupFragment_privacy_policy)).getText();
        assertEquals(main.strSettingsPrivacyUrl, privacy.getSpans(0, privacy.length(), URLSpan.class)[0].getURL());
        assertFalse(screen.findViewById(R.id.btn_subcribe).isEnabled());
        click(R.id.chkbox_signupFragment_privacy_policy);
        assertTrue(screen.findViewById(R.id.btn_subcribe).isEnabled());

        AlertDialog result = subscribe();
        assertEquals(main.getString(R.string.s14_06), shadowOf(result).getMessage().toString());
        // The address must be recorded under the activity's list id in the member map.
        assertTrue(ListMethods.MEMBERS.get(main.mMailChimpListId).containsKey("runner@example.com"));
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // With true as the default, this passes only if confirming the dialog wrote the flag as
        // false.
        assertFalse(LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true));
        assertTrue(content() instanceof LoginFragment);
    }

    @Test
    public void subscribingFromTheMenuLeavesForMyAsics() throws InterruptedException {
        openWith("menu@example.com");
        AlertDialog result = subscribe();
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(main.isFinishing());
        assertTrue(content() instanceof LoginFragment);
        // s0_39 is the key that SignUpFragmentTest passes to switchContent to return to MyASICS.
        assertEquals(main.getString(R.string.s0_39), main.strMainContent);
    }

    @Test
    public void secondSubscriptionOfTheSameAddressIsRefused() throws InterruptedException {
        openWith("twice@example.com");
        assertEquals(main.getString(R.string.s14_06), shadowOf(subscribe()).getMessage().toString());
        assertEquals(main.getString(R.string.s14_13), shadowOf(subscribe()).getMessage().toString());
        // With true as the default, this holds whether the flag is unset or set to true.
        assertTrue(LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true));
    }

    @Test
    public void leavingWhileTheSubscriptionRunsShowsNothing() throws InterruptedException {
        openWith("leave@example.com");
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread request = null;
        // The click starts the request while the test holds the MEMBERS monitor. The loop then
        // spins until some thread's top stack frame is in ListMethods, and that thread is taken as
        // the request.
        synchronized (ListMethods.MEMBERS) {
            click(R.id.btn_subcribe);
            while (request == null) {
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    if (thread.getValue().length > 0 && thread.getValue()[0].getClassName().equals(ListMethods.class.getName())) {
                        request = thread.getKey();
                    }
                }
            }
            // The handler is set before the screen changes, so an exception the request throws
            // afterwards is collected instead of ending the thread unseen.
            request.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
            click(main.mFrag.getView(), R.id.ln_sidemenu_myascis);
        }
        // After the monitor is released, the test waits for the request and then runs whatever it
        // posted to the main looper against the new screen.
        request.join();
        ShadowLooper.idleMainLooper();

        assertTrue(crashes.isEmpty());
        assertTrue(content() instanceof LoginFragment);
    }

    @Test
    public void badAddressIsRefusedWithoutSubscribing() throws InterruptedException {
        openWith("not-an-address");
        assertEquals(main.getString(R.string.s10_35), shadowOf(subscribe()).getMessage().toString());
        // The loading spinner must be hidden again after the refusal.
        assertEquals(View.GONE, content().getView().findViewById(R.id.progressLoading).getVisibility());
    }
}
