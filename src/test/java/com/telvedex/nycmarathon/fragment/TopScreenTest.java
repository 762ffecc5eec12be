/*
 * Robolectric tests of the screen that fills the main content frame after start-up. One test taps
 * its packlist tile, then checks both that the content frame switched and that the side menu marks
 * the matching row. The other test starts the activity twice and checks that the two-button dialog
 * shows only on the second start.
 */
package com.telvedex.nycmarathon.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;

import com.telvedex.myasics.dialog.TwoButtonAlertDialogFragment;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopScreenTest {

    /**
     * Builds the activity through its full setup lifecycle, then runs every task queued on the
     * main looper. This way fragment transactions posted during start-up are committed before any
     * lookup.
     */
    private MainControlling start() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Looked up again after each click, because a click replaces the fragment in
     * main_content_frame.
     */
    private Fragment content(MainControlling main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    @Test
    public void tileOpensItsScreen() {
        MainControlling main = start();
        content(main).getView().findViewById(R.id.top_ln_packlist).performClick();
        // Idles the looper so the screen switch queued by the click is committed before the
        // assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(content(main) instanceof PacklistScreen);
        // The side menu held in mFrag must paint the packlist row with the sidemenu_item_bechoice
        // color and show string s0_37 in menu_recovery_txt.
        assertEquals(main.getResources().getColor(R.color.sidemenu_item_bechoice),
                ((ColorDrawable) main.mFrag.getView().findViewById(R.id.ln_sidemenu_packlist).getBackground()).getColor());
        assertEquals(main.getString(R.string.s0_37),
                ((android.widget.TextView) main.mFrag.getView().findViewById(R.id.menu_recovery_txt)).getText().toString());
    }

    @Test
    public void subscribePromptShowsFromTheSecondStart() {
        MainControlling first = start();
        assertNull(first.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG"));

        // A second build in the same test. Whatever the first start stored must carry over for the
        // prompt to appear.
        MainControlling second = start();
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG") instanceof TwoButtonAlertDialogFragment);
    }
}
