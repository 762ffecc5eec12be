/*
 * Column names and a content URI builder for the lap table, reached through the lapasics path
 * under a caller-supplied provider authority; BaseColumns adds _ID and _COUNT.
 */
package com.telvedex.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class LapColumns implements BaseColumns {
    private LapColumns() {

    }

    public static Uri getCONTENT_URI(String contentAuthority) {
        return Uri.withAppendedPath(Uri.parse("content://" + contentAuthority), "lapasics");
    }

    public static final String LAP_ID = "lapId";
    public static final String LAP_NUMBER = "lapnumber";
    public static final String LAP_DISTANCE = "lapdistance";
    public static final String LAP_TIME = "laptime";
    public static final String LAP_TIME_STAMP = "laptimestamp";
    /**
     * Same string as RunColumns.RUN_SYNC, so the sync flag has one column name in both tables.
     */
    public static final String RUN_SYNC = "sync";
    public static final String LAP_PACE = "lappace";
    public static final String LAP_TARGET_PACE = "lapTargetPace";
}
