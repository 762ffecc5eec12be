// Stand-in for Flurry's FlurryAgent: events are not sent anywhere.
package com.flurry.android;

public class FlurryAgent {

    public static void logEvent(String eventId) {
    }
}
