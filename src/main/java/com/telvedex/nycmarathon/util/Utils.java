/*
 * Most of these helpers follow the current full or half mode as read from
 * UtilsGeneral.isFullMarathon: the stored race end date, the JSON key and the display label for
 * the mode, and a Pushwoosh tag that carries that key. The rest check an email's text, test
 * whether the MyASICS package is installed, and open a web address with ACTION_VIEW.
 */
package com.telvedex.nycmarathon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obvavik.utils.TextValidation;
import com.pushwoosh.PushTags;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.application.AsicsApplication;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.UtilsGeneral;

public class Utils {

    private static final String MYASICS_PACKAGE_NAME = "com.telvedex.myasics";

    /**
     * The race end of the current mode, "yyyy-MM-dd HH:mm:ss", as MainControlling stored it from
     * the app config.
     */
    public static String getDateMarathonEnd() {
        // The full and half end dates are kept under separate keys. When nothing is stored, the
        // empty default is returned, which SimpleDateFormat cannot parse.
        return LocalData.getString(UtilsGeneral.isFullMarathon() ? ConstantsApp.PREFS_MARATHON_ENDDATE_FULL
                : ConstantsApp.PREFS_MARATHON_ENDDATE_HALF, "");
    }

    public static String getKeyJsonMarathonType() {
        return UtilsGeneral.isFullMarathon() ? "full" : "half";
    }

    public static String getStringMarathonType() {
        return UtilsGeneral.isFullMarathon() ? "marathon" : "half marathon";
    }

    public static boolean isEmailValid(String email) {
        return TextValidation.isValidEmail(email);
    }

    public static boolean isMyASICSExitst() {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the "absent" answer.
            AsicsApplication.getContext().getPackageManager().getPackageInfo(MYASICS_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void useFBToGoToMarathonPage(Context context, String pageUrl) {
        // Starts ACTION_VIEW on the parsed address, so the installed app that handles that address
        // opens it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
    }

    public static void sendPushWooshAdvanceTag(Context context) {
        // The tag value is "full" or "half" according to the mode at the moment of the call.
        PushTags.sendTag(context, "marathon_type", getKeyJsonMarathonType());
    }
}
