/*
 * Drives MainControlling's side menu under Robolectric and checks the results: which fragment
 * fills the content frame, the row highlight, the stored title, the intents started, and the
 * full/half toggle. Each test gets a fresh activity from start(). The click helper idles the main
 * looper after every click, so posted fragment transactions have run before anything is asserted.
 */
package com.telvedex.nycmarathon.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.fragment.GoalTimeScreen;
import com.telvedex.util.UtilsGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private ActivityController<MainControlling> controller;
    private MainControlling main;
    private View menu;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainControlling.class).setup();
        main = controller.get();
        // The menu fragment's view exists only once the posted work has run, so the looper is
        // idled before mFrag.getView() is read.
        ShadowLooper.idleMainLooper();
        menu = main.mFrag.getView();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowOpensItsScreenAndIsHighlighted() {
        click(R.id.ln_sidemenu_goaltime);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof GoalTimeScreen);
        ColorDrawable background = (ColorDrawable) menu.findViewById(R.id.ln_sidemenu_goaltime).getBackground();
        // The chosen row takes the sidemenu_item_bechoice colour, and strMainContent holds that
        // screen's title, s4_01.
        assertEquals(main.getResources().getColor(R.color.sidemenu_item_bechoice), background.getColor());
        assertEquals(main.getString(R.string.s4_01), main.strMainContent);

        // With the goal time screen shown, back finishes the activity; it does not step back to an
        // earlier screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void returnsAfterTheShoeFinderShowTheScreenShownBefore() {
        click(R.id.ln_sidemenu_goaltime);
        click(R.id.ln_packlist_banner1);
        // The banner opens its link in another app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // The loop runs the full pause-to-resume cycle twice. On each return, no new activity may
        // be started and the goal time screen must still be shown.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop().restart().start().resume();
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof GoalTimeScreen);
        }
    }

    @Test
    public void fullHalfToggleSwitchesTheModeUnlessARunIsTracked() {
        // While a run is being tracked, the toggle leaves full mode unchanged and shows toast
        // s0_68 instead.
        LocalData.putBoolean("PREFS_IS_TRACKING_RUNNING", true);
        click(R.id.distanceTBFullHalf);
        assertTrue(UtilsGeneral.isFullMarathon());
        assertEquals(main.getString(R.string.s0_68), ShadowToast.getTextOfLatestToast());

        LocalData.putBoolean("PREFS_IS_TRACKING_RUNNING", false);
        click(R.id.distanceTBFullHalf);
        assertFalse(UtilsGeneral.isFullMarathon());
        // Once the toggle has switched to half mode, the live row is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.ln_sidemenu_live).getVisibility());
    }

    @Test
    public void paceRowShowsItsOwnIcon() {
        ImageView icon = (ImageView) menu.findViewById(R.id.menu_paceyourrace);
        // getCreatedFromResId shows which resource the icon was inflated from.
        assertEquals(R.drawable.menu_icon_paceyourrace, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linkRowsOpenTheirAddresses() {
        click(R.id.ln_sidemenu_offical);
        assertEquals(main.strOffWebSiteURL, shadowOf(main).getNextStartedActivity().getDataString());

        click(R.id.ln_sidemenu_tellafriend);
        // Tell-a-friend starts a chooser, and the ACTION_SEND intent it offers sits in the
        // chooser's EXTRA_INTENT. After the click, notLoadContent is left true.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(main.strAppDownloadURL));
        assertTrue(main.notLoadContent);
    }
}
