/*
 * Column names and a URI builder with the same lapasics path and the same strings as LapColumns,
 * so for one authority both classes build equal URIs and name the same columns.
 */
package com.telvedex.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class RunMarkerColumn implements BaseColumns {
    private RunMarkerColumn() {

    }

    public static Uri getCONTENT_URI(String contentAuthority) {
        return Uri.withAppendedPath(Uri.parse("content://" + contentAuthority), "lapasics");
    }

    public static final String LAP_ID = "lapId";
    public static final String LAP_NUMBER = "lapnumber";
    public static final String LAP_DISTANCE = "lapdistance";
    public static final String LAP_TIME = "laptime";
    public static final String LAP_TIME_STAMP = "laptimestamp";
    public static final String RUN_SYNC = "sync";
    public static final String LAP_PACE = "lappace";
    public static final String LAP_TARGET_PACE = "lapTargetPace";
}
