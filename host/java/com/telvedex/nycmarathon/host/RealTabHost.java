package com.telvedex.nycmarathon.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost fakes the tabs (no TabWidget, indicators added to the TabHost);
 * these empty shadows, named in robolectric.properties, take its place so Android's TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Also left empty, so TabSpec's own code runs against the real TabHost.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
