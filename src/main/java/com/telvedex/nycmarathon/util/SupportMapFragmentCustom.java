package com.telvedex.nycmarathon.util;

import com.google.android.gms.maps.SupportMapFragment;
import com.telvedex.nycmarathon.fragment.CourseScreen;

/**
 * The course map's fragment; it knows the CourseScreen that shows it.
 */
public class SupportMapFragmentCustom extends SupportMapFragment {

    /**
     * Stays null until setCourseScreen is called.
     */
    private CourseScreen mCourseScreen;

    public void setCourseScreen(CourseScreen courseScreen) {
        mCourseScreen = courseScreen;
    }
}
