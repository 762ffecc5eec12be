/*
 * Follows the launch path. After its fade-in, the splash activity starts MainControlling, whose
 * first content is TopScreen with the cover title.
 */
package com.telvedex.nycmarathon.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.fragment.TopScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashFadeInOpensTheTopScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time pass, so the splash's delayed work runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainControlling.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is handed to MainControlling, so any extras it set are kept.
        MainControlling main = Robolectric.buildActivity(MainControlling.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        assertTrue(content instanceof TopScreen);
        TextView cover = (TextView) content.getView().findViewById(R.id.textViewCoverTitle);
        assertEquals(main.getCoverTitle(), cover.getText().toString());
        // The cover title spans more than one line.
        assertTrue(main.getCoverTitle().contains("\n"));
    }
}
