/*
 * Checks the gear screen's list in two ways: opened from the side menu row, and created the way
 * the system recreates a fragment, by class name with no arguments. The first test checks 4 rows:
 * row 0 is a shoe with its title, text and image, and row 3 is the comment row, with its image
 * hidden.
 */
package com.telvedex.nycmarathon.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GearFragmentTest {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuRowShowsTheGearRowsAndTheComment() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.mFrag.getView().findViewById(R.id.ln_sidemenu_gear).performClick();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.gear_listview);
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the test reads the adapter's
        // binding without needing the list laid out.
        View shoe = list.getAdapter().getView(0, null, list);
        assertEquals("Racing Shoe", text(shoe, R.id.txt_gear_title));
        assertEquals("Light shoe for race day", text(shoe, R.id.packlist_tx_content));
        // Compares the drawable's source resource id with the id that getDrawableId resolves from
        // the name.
        assertEquals(main.getDrawableId("top_icon_default_race"), shadowOf(((ImageView) shoe.findViewById(R.id.img_content)).getDrawable()).getCreatedFromResId());

        View comment = list.getAdapter().getView(3, null, list);
        assertEquals("More gear at http://www.citymarathon.example/gear", text(comment, R.id.txt_gear_title));
        assertEquals(View.GONE, comment.findViewById(R.id.img_content).getVisibility());
    }

    @Test
    public void gearShowsItsRowsWhenTheSystemRecreatesIt() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        // Fragment.instantiate builds the fragment through its no-argument constructor with no
        // arguments. The 4 rows must therefore come from what the fragment loads itself.
        Fragment gear = Fragment.instantiate(main, GearFragment.class.getName());
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, gear).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((ListView) gear.getView().findViewById(R.id.gear_listview)).getAdapter().getCount());
    }
}
