/*
 * Base for Robolectric tests that start on the MyASICS screen. Before each test it builds the main
 * activity, idles the looper, calls StartedServices.run, taps the side-menu entry and idles again.
 * The helpers look views up in whichever fragment fills the main content frame at that moment, so
 * a lookup made after navigation finds the new screen. click and logIn repeat the same
 * idle-then-run sequence, so the test reads the state after both steps.
 */
package com.telvedex.nycmarathon.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.myasics.service.StartedServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The MyASICS screen opened from the side menu, with the services the app starts run on demand. */
public abstract class MyAsicsScreen {

    protected MainControlling main;
    protected ActivityController<MainControlling> controller;

    @Before
    public void open() throws Exception {
        controller = Robolectric.buildActivity(MainControlling.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
        StartedServices.run();
        // mFrag holds the side menu, and this tap goes through the entry's click listener as a
        // user's tap would.
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_myascis).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    protected View view(int id) {
        return content().getView().findViewById(id);
    }

    /**
     * Finds the dialog fragment added under "DIALOG_TAG" and fails with a NullPointerException
     * when no such dialog is showing.
     */
    protected View dialogView(int id) {
        return main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG").getView().findViewById(id);
    }

    /**
     * Sets the text directly, without focus or key events, and nothing is idled until the next
     * click.
     */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) throws Exception {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
        StartedServices.run();
    }

    protected void logIn(String email, String password) throws Exception {
        type(R.id.edttxt_loginFragment_email, email);
        type(R.id.edttxt_loginFragment_password, password);
        click(R.id.btn_loginFragment_login);
    }

    /** The messages of the dialogs on screen. */
    protected List<String> messages() {
        // Takes the DIALOG_MESSAGE argument of every dialog fragment that has arguments. A dialog
        // without arguments is skipped, and one whose bundle lacks the key adds null.
        List<String> messages = new ArrayList<String>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getArguments() != null) {
                messages.add(fragment.getArguments().getString("DIALOG_MESSAGE"));
            }
        }
        return messages;
    }
}
