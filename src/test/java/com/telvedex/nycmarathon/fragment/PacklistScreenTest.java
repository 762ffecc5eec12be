/*
 * Robolectric tests of the pack list screen, opened from its tile on the home screen. Before each
 * test, AsyncTask work is run inline so that open finds the list filled. Each call to open builds
 * a new activity, so ticks that survive a second open come from stored data such as the
 * PREFS_PACKLIST_ITEM_CHOICE string.
 */
package com.telvedex.nycmarathon.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacklistScreenTest {

    private ActivityController<MainControlling> controller;
    private MainControlling main;

    @Before
    public void inline() {
        // Runnable::run executes each task at once in the caller, so loading finishes inside the
        // click that opens the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ListView open() {
        controller = Robolectric.buildActivity(MainControlling.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.top_ln_packlist).performClick();
        ShadowLooper.idleMainLooper();
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.lv_packlist);
    }

    private View row(ListView list, int position) {
        // Turns an adapter position into a child index by subtracting the first visible position.
        // A row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private boolean ticked(ListView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.packlist_ck_item)).isChecked();
    }

    @Test
    public void tickedItemsFlipTheirRowsAndAreRememberedOnTheNextVisit() {
        ListView list = open();
        // There are eight rows, and row 0 holds the gear buttons, as gearBannerOpensTheGearList
        // shows.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Race Kit", ((TextView) row(list, 1).findViewById(R.id.packlist_tx_content)).getText().toString());

        // Row 2 is ticked through its check box and row 3 by a tap on the row itself, and both
        // paths must leave the row ticked.
        row(list, 2).findViewById(R.id.packlist_ck_item).performClick();
        ShadowLooper.idleMainLooper();
        row(list, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ticked(list, 2));
        assertTrue(ticked(list, 3));

        list = open();
        assertFalse(ticked(list, 1));
        assertTrue(ticked(list, 2));
        assertTrue(ticked(list, 3));
        row(list, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ticked(list, 3));
    }

    @Test
    public void choicesSavedForFewerRowsLeaveTheOtherRowsUnticked() {
        // The string has three characters for an eight-row list. The character at index 2 is '1',
        // and row 2 comes up ticked, while row 3, past the end of the string, stays unticked.
        LocalData.putString("PREFS_PACKLIST_ITEM_CHOICE", "001");
        ListView list = open();
        assertTrue(ticked(list, 2));
        assertFalse(ticked(list, 3));
    }

    @Test
    public void leavingBeforeTheListLoadsOpensTheNextScreen() {
        // Tasks are dropped, so the list never loads and the test leaves the screen while loading
        // is still pending.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        open();
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_goaltime).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof GoalTimeScreen);
    }

    @Test
    public void gearBannerOpensTheGearList() {
        ListView list = open();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_gear_banner1).getVisibility());
        row(list, 0).findViewById(R.id.btn_gear_packlist).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof GearFragment);
    }

    @Test
    public void shoeFinderOpensTheBannerItemsLinkOnce() {
        open();
        String link = "http://www.citymarathon.example/shoefinder";
        View banner = main.mFrag.getView().findViewById(R.id.ln_packlist_banner1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // getNextStartedActivity consumes the intent, so the null after pause and resume shows
        // that resuming started nothing again.
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
        controller.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());

        // switchContent with the shoefinder key plus a suffix must open the same link.
        main.switchContent(main.getString(R.string.shoefinder) + "add");
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
