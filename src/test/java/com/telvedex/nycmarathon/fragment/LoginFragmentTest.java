/*
 * Tests the MyASICS login screen against the RunTrackerApi server replacement, using
 * MyAsicsScreen's helpers for logging in, finding views and dialogs and reading the messages
 * shown. Users are seeded with RunTrackerApi.addUser. Results are read from LocalData preferences,
 * from the server's RACES, RESETS and RUNS lists, and from started activities. The password reset
 * dialog opens from a touch at the right edge of the password field. openReset and resetPassword
 * chain to reach it and submit it. The upload tests store a run through RunAsicsHelper before
 * logging in, so the login has a pending run to send.
 */
package com.telvedex.nycmarathon.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvedex.data.objects.RunObject;
import com.telvedex.myasics.dialog.AlertDialogFragment;
import com.telvedex.myasics.helper.RunAsicsHelper;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.myasics.service.StartedServices;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import replacement.RunTrackerApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class LoginFragmentTest extends MyAsicsScreen {

    @Test
    public void logInShowsTheCompletionAndThenTheAccount() throws Exception {
        RunTrackerApi.addUser("login@runner.example", "secret1");
        // A successful login sets PREFS_IS_LOGGED_IN and shows the s10_13 completion message. Only
        // after that dialog is confirmed does the account block with the e-mail appear.
        logIn("login@runner.example", "secret1");

        assertTrue(LocalData.getBoolean("PREFS_IS_LOGGED_IN", false));
        assertTrue(messages().contains(main.getString(R.string.s10_13)));
        dialogView(R.id.alert_dialog_positive_button).performClick();
        assertEquals(View.VISIBLE, view(R.id.block_logout).getVisibility());
        assertEquals("login@runner.example", ((TextView) view(R.id.txt_email)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersDescription() throws Exception {
        RunTrackerApi.addUser("wrong@runner.example", "secret1");
        logIn("wrong@runner.example", "secret2");

        assertFalse(LocalData.getBoolean("PREFS_IS_LOGGED_IN", false));
        // The message is the server's own description text, and the login button stays enabled for
        // another try.
        assertTrue(messages().contains("The e-mail address or password is incorrect."));
        assertTrue(view(R.id.btn_loginFragment_login).isEnabled());
    }

    @Test
    public void emptyPasswordAsksForThePasswordWithoutARequest() throws Exception {
        assertEquals(main.getString(R.string.s10_04), ((TextView) view(R.id.btn_loginFragment_login)).getText().toString());
        // With an empty password the field gets the s10_37 error, and no message is shown because
        // no request is made.
        logIn("empty@runner.example", "");

        assertEquals(main.getString(R.string.s10_37), ((EditText) view(R.id.edttxt_loginFragment_password)).getError().toString());
        assertTrue(messages().isEmpty());
    }

    @Test
    public void logOutDeletesTheRaceLinkAndClearsBroadcastAndFollow() throws Exception {
        RunTrackerApi.addUser("logout@runner.example", "secret1");
        logIn("logout@runner.example", "secret1");
        // Posts a race link for bib 5150 by starting AsicsService directly; StartedServices.run
        // lets the started service do its work, and the link is then stored in
        // PREFS_CURRENT_USER_RACE_LINK.
        main.startService(new Intent(main, AsicsService.class).setAction("com.telvedex.myasics.ACTION_POST_RACE_LINK")
                .putExtra("EXTRA_BIB_NUMBER", "5150").putExtra("EXTRA_RESULT_RECEIVER", new ResultReceiver(null)));
        StartedServices.run();
        assertNotNull(LocalData.getString("PREFS_CURRENT_USER_RACE_LINK", null));
        // A followed bib is stored too, so the logout is seen to clear follow data as well as the
        // runner's own link.
        LocalData.putString("PREFS_FOLLOWER_BIB_NUMBER", "777");

        click(R.id.logout);

        // Logout deletes the race link on the server: no record in RACES may still name this user.
        for (Map<String, Object> race : RunTrackerApi.RACES) {
            assertFalse("logout@runner.example".equals(race.get("user")));
        }
        assertNull(LocalData.getString("PREFS_CURRENT_USER_RACE_LINK", null));
        assertNull(LocalData.getString("PREFS_FOLLOWER_BIB_NUMBER", null));
        assertFalse(LocalData.getBoolean("PREFS_IS_LOGGED_IN", true));
        assertEquals(View.VISIBLE, view(R.id.block_login).getVisibility());
    }

    @Test
    public void afterLogOutTheFormTakesInputAgain() throws Exception {
        RunTrackerApi.addUser("again@runner.example", "secret1");
        logIn("again@runner.example", "secret1");
        // The completion dialog is confirmed first so the logout button can be reached.
        dialogView(R.id.alert_dialog_positive_button).performClick();
        click(R.id.logout);

        int[] form = { R.id.edttxt_loginFragment_email, R.id.edttxt_loginFragment_password,
                R.id.btn_loginFragment_login, R.id.btn_loginFragment_signup };
        for (int id : form) {
            // Every field and button of the login form must be enabled again after the logout.
            assertTrue(view(id).isEnabled());
        }
    }

    @Test
    public void aRunnerWithoutPromotionalMailSeesTheSubscribeBlock() throws Exception {
        // addUser returns the user's server record, so the flag can be set on it before logging
        // in.
        RunTrackerApi.addUser("nomail@runner.example", "secret1").put("receive_promotional_email", false);
        logIn("nomail@runner.example", "secret1");
        dialogView(R.id.alert_dialog_positive_button).performClick();

        assertEquals(View.VISIBLE, view(R.id.container_subcribe).getVisibility());
    }

    private void openReset(String email) {
        type(R.id.edttxt_loginFragment_email, email);
        EditText password = (EditText) view(R.id.edttxt_loginFragment_password);
        // A lone ACTION_UP at x = width - 1, y = 1 lands at the field's right edge, where the
        // touch opens the reset dialog; idling lets the dialog show.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private void resetPassword(String email) throws Exception {
        openReset(email);
        dialogView(R.id.btn_resetPasswordDialogFragment_resetMyPassword).performClick();
        // The reset request runs in a started service, so StartedServices.run is needed before the
        // result text can be read.
        StartedServices.run();
    }

    private String resetResult() {
        return ((TextView) dialogView(R.id.txt_resetPasswordDialogFragment_resetPasswordResult)).getText().toString();
    }

    @Test
    public void helpIconResetsThePassword() throws Exception {
        RunTrackerApi.addUser("reset@runner.example", "secret1");
        resetPassword("reset@runner.example");

        assertTrue(RunTrackerApi.RESETS.contains("reset@runner.example"));
        assertEquals(main.getString(R.string.s13_03), resetResult());
    }

    @Test
    public void dialogsComeBackWithTheRecreatedActivity() throws Exception {
        RunTrackerApi.addUser("recreated@runner.example", "secret1");
        openReset("recreated@runner.example");
        // A second dialog is shown under AlertDialogFragment.DIALOG_TAG next to the reset dialog;
        // both must be restored after recreation.
        new AlertDialogFragment(main, "Message", "OK", "Cancel", null).show(main.getSupportFragmentManager(), AlertDialogFragment.DIALOG_TAG);
        // the side menu and the top screen's subscribe prompt stay out of the recreation
        main.getSupportFragmentManager().beginTransaction().remove(main.mFrag).commit();
        LocalData.putBoolean("PREFS_SUBCRIBE_SHOW", false);
        ShadowLooper.idleMainLooper();
        // main is reassigned because recreate replaces the activity instance, and the helpers read
        // views through main.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.DIALOG_TAG));
        // The restored reset dialog still works: its e-mail reaches the server's RESETS and the
        // s13_03 result shows.
        dialogView(R.id.btn_resetPasswordDialogFragment_resetMyPassword).performClick();
        StartedServices.run();
        assertTrue(RunTrackerApi.RESETS.contains("recreated@runner.example"));
        assertEquals(main.getString(R.string.s13_03), resetResult());
    }

    @Test
    public void resetOfAnUnknownAddressSaysItIsNotFound() throws Exception {
        // No user is added, so the reset answers with the s13_02 result.
        resetPassword("nobody@runner.example");

        assertEquals(main.getString(R.string.s13_02), resetResult());
    }

    @Test
    public void feedbackOpensTheServersLink() throws Exception {
        RunTrackerApi.addUser("feedback@runner.example", "secret1");
        logIn("feedback@runner.example", "secret1");
        view(R.id.btn_loginFragment_feedback).performClick();

        // The feedback button opens RunTrackerApi.FEEDBACK_URL as the started activity's data.
        assertEquals(RunTrackerApi.FEEDBACK_URL, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void newsletterButtonOpensTheNewsletterOnTheBackStack() throws Exception {
        click(R.id.btn_loginFragment_subscribe);

        // The newsletter screen replaces the content and adds 1 entry to the back stack, so back
        // returns to the login screen.
        assertTrue(content() instanceof NewsLetterScreen);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void myAsicsButtonOpensTheStoreWhenTheAppIsMissing() throws Exception {
        click(R.id.icon_MyASICS);

        // With the MyASICS app not installed, its icon opens the store's details page for that
        // package.
        assertEquals("market://details?id=com.telvedex.myasics", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailFieldSuggestsTheDevicesAddresses() throws Exception {
        // The account is added before the login screen is opened, so its address is in the
        // suggestions built when the screen opens.
        shadowOf(AccountManager.get(main)).addAccount(new Account("device@runner.example", "com.example"));
        main.switchContent(main.getString(R.string.s0_39));
        ShadowLooper.idleMainLooper();

        AutoCompleteTextView email = (AutoCompleteTextView) view(R.id.edttxt_loginFragment_email);
        assertEquals("device@runner.example", email.getAdapter().getItem(0));
        // Picking suggestion 0 moves the focus on to the password field; null parent and view are
        // enough for the listener.
        email.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(view(R.id.edttxt_loginFragment_password).hasFocus());
    }

    private void saveRun() {
        // A 10.5 km run lasting 3600 s, stored locally while nobody is logged in.
        RunAsicsHelper.insertRun(main, new RunObject("2027-11-01T07:00:00Z", 0, 10.5f, "3600", 342.8f, null, "", null,
                0, null, null, null, null, null));
    }

    @Test
    public void runSavedBeforeLogInIsUploadedAndTheLogInCompletes() throws Exception {
        saveRun();
        RunTrackerApi.addUser("upload@runner.example", "secret1");
        logIn("upload@runner.example", "secret1");

        Map<String, Object> run = RunTrackerApi.RUNS.get(RunTrackerApi.RUNS.size() - 1);
        assertEquals("upload@runner.example", run.get("user"));
        // The pending run is uploaded under the new user: 10.5 km arrives as 10500.0 metres, and
        // the login still completes with s10_13.
        assertEquals(10500.0, run.get("distance_in_metres"));
        assertTrue(messages().contains(main.getString(R.string.s10_13)));
    }

    @Test
    public void withoutNetworkTheRunIsNotUploaded() throws Exception {
        // No active network makes the login show s0_70, and no run is uploaded for this user.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        saveRun();
        RunTrackerApi.addUser("offline@runner.example", "secret1");
        logIn("offline@runner.example", "secret1");

        assertTrue(messages().contains(main.getString(R.string.s0_70)));
        for (Map<String, Object> run : RunTrackerApi.RUNS) {
            assertFalse("offline@runner.example".equals(run.get("user")));
        }
    }
}
