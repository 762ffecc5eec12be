/*
 * Column-name constants and a content URI builder for the gear table behind a content provider.
 * The authority is passed in at run time, so one class serves whatever authority the caller uses.
 * _ID and _COUNT come from BaseColumns.
 */
package com.telvedex.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class GearColumns implements BaseColumns {

    private GearColumns() {

    }

    public static Uri getCONTENT_URI(String contentAuthority) {
        return Uri.withAppendedPath(Uri.parse("content://" + contentAuthority), "gear_table");
    }

    public static final String GEAR_NAME = "gearName";
    public static final String IMAGE_ICON_URL = "imageIconUrl";
    public static final String IMAGE_SMALL_URL = "imageSmallUrl";
    public static final String IMAGE_MEDIUM_URL = "imageMediumUrl";
    public static final String IMAGE_LARGE_URL = "imageLargeUrl";
    public static final String PRODUCT_LINK = "productLink";
    public static final String GEAR_LINK = "gearLink";
    public static final String GEAR_GENDER = "gearGender";
    public static final String IS_CURRENTLY_SELECTED = "currentlySelected"; // boolean:1/0 -- currently selected gear
    public static final String RECENTLY_USED = "recentlyUsed"; // boolean:1/0 -- recently used gear
    public static final String IS_PROMOTED = "isPromoted";
    public static final String IS_USER_GEAR = "isUserGear";

}
