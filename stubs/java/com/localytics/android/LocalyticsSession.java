// Stand-in for Localytics' LocalyticsSession: analytics are not sent anywhere.
package com.localytics.android;

import android.content.Context;

public class LocalyticsSession {

    public LocalyticsSession(Context context, String key) {
    }

    public void open() {
    }

    public void tagScreen(String screen) {
    }

    public void close() {
    }

    public void upload() {
    }
}
