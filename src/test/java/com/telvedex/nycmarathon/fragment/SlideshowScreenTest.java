/*
 * Robolectric tests that the slide show list and its single-slide page keep their content. They
 * cover creation the way the system recreates fragments, with no arguments or from saved state,
 * and opening from the home screen's slideshow tile.
 */
package com.telvedex.nycmarathon.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
public class SlideshowScreenTest {

    @Test
    public void slideshowShowsItsSlidesWhenTheSystemRecreatesIt() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        // Fragment.instantiate builds the fragment by class name with no arguments, as on
        // recreation, and the list must still hold five slides.
        Fragment slides = Fragment.instantiate(main, SlideshowScreen.class.getName());
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, slides).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((ListView) slides.getView().findViewById(R.id.listViewImages)).getAdapter().getCount());
    }

    @Test
    public void slideLabelShowsTextSetAfterItsViewAndKeepsItsStateWhenRecreated() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        FragmentManager manager = main.getSupportFragmentManager();
        SlideShowTopScreen slide = SlideShowTopScreen.newsInstanceMara(2, R.drawable.mya_loading);
        manager.beginTransaction().replace(R.id.main_content_frame, slide).commit();
        ShadowLooper.idleMainLooper();
        // setText is called after the view exists and must still show the label.
        slide.setText("Start");
        assertEquals(View.VISIBLE, slide.mTextView.getVisibility());

        // as the slide show's pager recreates its pages
        Fragment.SavedState state = manager.saveFragmentInstanceState(slide);
        // A plain constructor plus the saved state, with no factory arguments, must bring back the
        // position, the text and the image.
        slide = new SlideShowTopScreen();
        slide.setInitialSavedState(state);
        manager.beginTransaction().replace(R.id.main_content_frame, slide).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(2, slide.getpos());
        assertEquals("Start", slide.mTextView.getText().toString());
        // The image view is looked up by the numeric id 15, and its drawable must come from the
        // resource passed to newsInstanceMara.
        assertEquals(R.drawable.mya_loading, shadowOf(((ImageView) slide.getView().findViewById(15)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void topTileShowsTheSlidesWithStartFinishAndKmCaptions() {
        MainControlling main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.layoutSlideshow).performClick();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getView().findViewById(R.id.listViewImages);
        String[] captions = { "Start", "10km", "21km", "30km", "Finish" };
        assertEquals(captions.length, list.getAdapter().getCount());
        for (int i = 0; i < captions.length; i++) {
            // Each row is built straight from the adapter, so rows off screen are checked too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(captions[i], ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
            // Row i uses IMAGESID entry i + 1: row 0 takes entry 1 and row 4 takes entry 5.
            assertEquals((int) main.IMAGESID.get(i + 1), shadowOf(((ImageView) row.findViewById(R.id.imageViewImage)).getDrawable()).getCreatedFromResId());
        }
    }
}
