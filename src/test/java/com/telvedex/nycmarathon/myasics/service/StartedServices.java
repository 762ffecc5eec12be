package com.telvedex.nycmarathon.myasics.service;

import android.app.IntentService;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the intent services the app has started, one after the other as the system would, and
 * hands their replies on through the main looper.
 */
public class StartedServices {

    public static void run() throws Exception {
        Intent intent;
        // The queue is read again on each pass, so services started while another is handled are
        // run too, in order.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            // Other services are taken off the queue but not run.
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
