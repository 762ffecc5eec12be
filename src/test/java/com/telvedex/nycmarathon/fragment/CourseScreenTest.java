/*
 * Drives the course screen in Robolectric and checks its map polyline and markers, tip pager, tabs
 * and the first-visit full-or-half dialog. Before each test, AsyncTask work is made to run on the
 * calling thread, the activity is set up and the main looper idled. The open helper writes
 * PREFS_FIRST_FULL_HALF, clicks the course row and idles again. Markers are found by exact title,
 * and a highlighted point's marker carries the point's title with "highlight" appended. After a
 * marker tap the plain title is no longer found.
 */
package com.telvedex.nycmarathon.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.SupportMapFragmentCustom;
import com.telvedex.util.UtilsGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseScreenTest {

    private ActivityController<MainControlling> controller;
    private MainControlling main;

    @Before
    public void start() {
        // With Runnable::run as the executor, a task's work runs synchronously inside execute. It
        // is set before buildActivity so tasks started during setup are covered too.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainControlling.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private View open(boolean firstVisit) {
        // Must be written before the click, since the screen reads it on opening; true makes it
        // ask full or half before drawing anything.
        LocalData.putBoolean("PREFS_FIRST_FULL_HALF", firstVisit);
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_course).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView();
    }

    private GoogleMap map() {
        // The map comes from the SupportMapFragmentCustom nested at R.id.map, not from the course
        // fragment itself.
        return ((SupportMapFragmentCustom) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private Marker marker(String title) {
        // Returns the first marker whose title equals the argument, or null; title.equals copes
        // with markers that have no title.
        for (Marker m : map().getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    private LatLng camera() {
        return map().getCameraPosition().target;
    }

    @Test
    public void sideMenuRowShowsTheCourseWithItsTips() {
        View screen = open(false);

        // The full course's polyline has 5 points, against 3 for the half course below.
        assertEquals(5, map().getPolylines().get(0).getPoints().size());
        Marker start = marker("Start on the bridgehighlight");
        // On opening, the start point's highlighted marker shows its info window and the camera is
        // centred on it.
        assertTrue(start.isInfoWindowShown());
        assertEquals(start.getPosition(), camera());
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());

        screen.findViewById(R.id.btn_sidemenu).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void courseOpensAgainWhileItShowsAndBackClosesTheApp() {
        open(false);
        // Opening the course again while it already shows must still leave a drawn, visible
        // screen.
        View screen = open(false);
        assertEquals(5, map().getPolylines().get(0).getPoints().size());
        assertTrue(screen.isShown());

        main.onBackPressed();
        // Back on the course screen finishes the activity rather than popping to another screen.
        assertTrue(main.isFinishing());
        // The activity is driven through teardown so its pause, stop and destroy paths run with
        // the course screen up.
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsFollowTheData() {
        View screen = open(false);
        TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
        // Index order matters below: index 2 is "WC" and index 5 is "Video".
        String[] names = { "Tips", "Cheer", "WC", "Water", "Aid", "Video" };
        assertEquals(names.length, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < names.length; i++) {
            View tab = tabs.getTabWidget().getChildTabViewAt(i);
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tabText)).getText().toString());
            assertEquals(View.VISIBLE, tab.getVisibility());
        }

        tabs.setCurrentTab(2);
        // The WC tab shows only its 2 WC pins and hides the course info panel.
        assertEquals(2, map().getMarkers().size());
        assertEquals(R.drawable.pin_wc, map().getMarkers().get(0).getIcon().getResourceId());
        assertEquals(View.GONE, screen.findViewById(R.id.courseInfoView).getVisibility());

        tabs.setCurrentTab(5);
        screen.findViewById(R.id.videoWebView).performClick();
        // A click on the video view starts an activity with this vnd.youtube URI.
        assertEquals("vnd.youtube:cityMarathonFull", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void markerTapTurnsThePagerAndPagesMoveTheCamera() {
        ViewPager pager = (ViewPager) open(false).findViewById(R.id.viewPager);

        // Tapping a marker turns the pager to that point's page (1) and swaps the marker for its
        // highlighted twin, with camera on it.
        map().clickMarker(marker("Halfway"));
        assertEquals(1, pager.getCurrentItem());
        assertNull(marker("Halfway"));
        assertTrue(marker("Halfwayhighlight").isInfoWindowShown());
        assertEquals(marker("Halfwayhighlight").getPosition(), camera());

        // Turning the pager to page 2 moves the camera onto the finish's highlighted marker.
        pager.setCurrentItem(2);
        LatLng finish = marker("Finish in the parkhighlight").getPosition();
        assertEquals(finish, camera());

        // A camera move to (40.775, -73.97) is kept, while the later move to (40.9, -73.7) is put
        // back on the finish marker.
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40.775, -73.97)));
        assertEquals(new LatLng(40.775, -73.97), camera());
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40.9, -73.7)));
        assertEquals(finish, camera());
    }

    @Test
    public void firstVisitAsksFullOrHalfAndLoadsTheChoice() {
        open(true);
        ThreeButtonAlertDialogFragment dialog = (ThreeButtonAlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
        // Until a choice is made, the map holds no markers.
        assertTrue(map().getMarkers().isEmpty());

        // goaltime_option picks the half marathon: the half course's 3-point polyline is drawn and
        // the first-visit flag is turned off.
        dialog.getView().findViewById(R.id.goaltime_option).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(UtilsGeneral.isFullMarathon());
        assertEquals(3, map().getPolylines().get(0).getPoints().size());
        assertTrue(marker("Half starthighlight").isInfoWindowShown());
        assertFalse(LocalData.getBoolean("PREFS_FIRST_FULL_HALF", true));
    }
}
