/*
 * Permission name strings for the app's cloud-messaging and maps-receive permissions, grouped in a
 * nested class.
 */
package com.telvedex.nycmarathon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telvedex.nycmarathon.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.telvedex.nycmarathon.activity.permission.MAPS_RECEIVE";
    }
}
