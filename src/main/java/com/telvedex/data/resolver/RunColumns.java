/*
 * Column names and a content URI builder for the run table, reached through the runasics path
 * under the authority the caller passes in; BaseColumns adds _ID and _COUNT.
 */
package com.telvedex.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class RunColumns implements BaseColumns {
    private RunColumns() {

    }

    public static Uri getCONTENT_URI(String contentAuthority) {
        return Uri.withAppendedPath(Uri.parse("content://" + contentAuthority), "runasics");
    }

    public static final String LONG_ID = "longID"; // unique Id
    public static final String RUN_ID = "runId";
    /**
     * Holds the same name, lapnumber, as LapColumns.LAP_NUMBER; RUN_SYNC below likewise equals
     * LapColumns.RUN_SYNC, so the run and lap tables share these two column names.
     */
    public static final String RUN_LAP_NUMBER = "lapnumber";
    public static final String RUN_DISTANCE = "distance";
    public static final String RUN_TOTAL_TIME = "totaltime";
    public static final String RUN_TIME_STAMP = "timestamp";
    public static final String RUN_LAST_CHILD_STRING = "runChildString";
    public static final String ROUTE_MAP_LINK = "routeMapLink";
    public static final String NEW_GEAR_LINKS = "newGearLinks";
    public static final String GEAR_LINKS = "gearLinks";
    public static final String RUN_LINK = "runLink";
    public static final String RUN_PLAN_LINK = "runPlanLink";
    public static final String RUN_SYNC = "sync";
    public static final String RUN_PACE = "pace";
    public static final String GET_CURRENT_BASE = "currentBase";
    public static final String RUN_LOCAL_TIMESTAMP = "runLocalTimeStamp";
    /**
     * These two columns use snake_case names, is_rest and rest_reason, while the others above use
     * camelCase or all-lowercase names.
     */
    public static final String RUN_IS_REST = "is_rest";
    public static final String REST_REASON = "rest_reason";
}
