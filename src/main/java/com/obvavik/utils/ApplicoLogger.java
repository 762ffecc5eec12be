/*
 * Static logging entry points, each keyed by a tag, with one per level (error, info, verbose,
 * warn, debug, wtf); every one of them has an empty body, so a call records nothing and returns at
 * once.
 */
package com.obvavik.utils;

public class ApplicoLogger {    
        
    public static final void e(final String LOG_TAG, final String msg) {
    }
    
    public static void e(final String LOG_TAG, final String msg, final Throwable throwable) {
    }
    
    public static void e(final String LOG_TAG, final Throwable throwable) {
    }
    
    public static void i(final String LOG_TAG, final String msg) {
    }
    
    public static void v(final String LOG_TAG, final String msg) {
    }
    
    public static void w(final String LOG_TAG, final String msg) {
    }
    
    public static void d(final String LOG_TAG, final String msg){
    }
    
    public static void wtf(final String LOG_TAG, final String msg) {
    }
    
    
    /** Formats tag and message as "tag : message". */
    private static String makeMessageCrashlytics(final String LOG_TAG, final String msg) {
        // With tag "Lap" and message "saved" this returns "Lap : saved"; a null argument shows up
        // as "null".
        return String.format("%s : %s", LOG_TAG, msg);
    }
}
