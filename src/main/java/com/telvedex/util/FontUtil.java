/*
 * Loads one typeface from the app's assets once and hands that cached instance to every caller.
 */
package com.telvedex.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
    static        Typeface BARIOL = null;
    public static void     init(Context context) {
        // Later calls keep the first face; the getter returns null until init has run.
        if (BARIOL == null) {
            BARIOL = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTW1G-BdCn.otf");
        }
    }

    public static Typeface getTypefaceCircleNumber() {
        return BARIOL;
    }
}
