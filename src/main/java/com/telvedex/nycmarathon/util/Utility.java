/*
 * Static helpers shared across the app, with no state of their own. The enums name the dialog
 * kinds and the log-run choices, and two of them, a content type and a distance unit, return their
 * text from toString. The methods read the locale, check for a connected network, test the SDK
 * level, round floats, and swap unit text; one of them empties the preferences through LocalData.
 */
package com.telvedex.nycmarathon.util;

import java.util.Locale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.telvedex.myasics.utils.LocalData;

public class Utility {

    /**
     * Chooses what a dialog does. Callers pass a value to showSingleButtonAlertDialog, as
     * SignUpFragment does with DO_NOTHING.
     */
    public enum DIALOG_TYPE {
        ANNOUCE_TO_LOG_IN, CONFIRM_DELETE_BIB_NUMBER, CONFIRM_DELETE_BROADCAST, CONFIRM_STOP_BROADCAST,
        COURSE_SCREEN_SHOW_FIRSTTIME, DO_NOTHING, GOALTIME_THREE_OPTION, GPS_WEAK, LOGIN_COMPLETE,
        LOGIN_FAIL, LOG_A_RUN, NOTIFY_INPUT_4_DIGITS, NOTI_DIALOG_INSTALL, NOTI_DIALOG_OPEN,
        SAVETO_LOGBOOK, SHOW_CONTENT_TOSHARE_FACE, SHOW_CONTENT_TOSHARE_TWEET,
        SHOW_SOCIAL_EMAIL_TOCHOOSE, SHOW_SOCIAL_TOCHOOSE, SUBCRIBE, TELL_MORE_ABOUT_BROADCAST,
        TOPSCREEN_THREEOPTION_ONRACEDAY, TRACKMYRACE_LOGIN
    }

    public enum DIALOG_LOG_RUN_TYPE {
        NOW, MANUAL, REST
    }

    public enum DIALOG_LOG_REST_TYPE {
    }

    /**
     * toString returns the MIME text, so JSON can be dropped straight into a header value as
     * "application/json".
     */
    public enum CONTENT_TYPE {
        JSON("application/json");

        private final String mText;

        CONTENT_TYPE(String text) {
            mText = text;
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    /**
     * toString gives "km" or "mi", the same text GoalPaceTest stores under PREFS_DISTANCE_UNITS.
     */
    public enum DISTANCE_UNITS {
        KILOMETERS("km"), MILES("mi");

        private final String mText;

        DISTANCE_UNITS(String text) {
            mText = text;
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    public static Locale getUserLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // case into false instead of throwing.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Empties the preferences file that LocalData reads.
     */
    public static void clearUserPreferences(Context context) {
        LocalData.removeAll();
    }

    public static boolean hasHoneycomb() {
        // HONEYCOMB is API level 11, so this is true on any later platform.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static float toTwoDecimalPlaces(float value) {
        // Rounds half up at the second decimal place: 3.14159f becomes 314.159, then 314, then
        // 3.14. Math.round(float) returns an int, so this holds only while value * 100 fits in an
        // int.
        return Math.round(value * 100) / 100f;
    }

    /**
     * Swaps the km unit in a text for mi; the numbers are left as they are.
     */
    public static String replaceKmToMi(String text) {
        // Every "km" in the text is replaced, including one inside a longer word, and the match is
        // case-sensitive, so "KM" stays as it is.
        return text.replace("km", "mi");
    }
}
