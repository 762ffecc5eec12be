/*
 * A TextView that loads its typeface from an .otf file in the app's assets folder, whether it is
 * built in code or inflated from XML.
 */
package com.telvedex.nycmarathon.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom_BoldNumberRace extends TextView{

    public TextViewCustom_BoldNumberRace(Context context) {
        super(context);
        setUp(context);
    }

    public TextViewCustom_BoldNumberRace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }
    private void setUp(Context context) {
        // The editor preview skips loading the asset and keeps the default typeface. Every
        // instance creates its own Typeface, and createFromAsset throws if the file is missing.
        if(!isInEditMode()){
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTW1G-BdCnCus.otf");
            setTypeface(tf);
        }

    }
}
