package com.telvedex.nycmarathon.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows a marker's title in its info window, without the "highlight" suffix that marks highlight
 * markers. Markers without a title get no window.
 */
public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private static final String HIGHLIGHT = "highlight";

    private final Activity mActivity;

    public MapWindowAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String title = marker.getTitle();
        // Untitled markers get no custom view.
        if (title == null) {
            return null;
        }
        if (title.endsWith(HIGHLIGHT)) {
            // Only a trailing suffix is cut; for example, "Finishhighlight" shows as "Finish".
            title = title.substring(0, title.length() - HIGHLIGHT.length());
        }
        // A new view is built on each call, since the map draws the returned view as a picture.
        TextView textView = new TextView(mActivity);
        textView.setText(title);
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map asks for this only when getInfoWindow returns null.
        return null;
    }
}
