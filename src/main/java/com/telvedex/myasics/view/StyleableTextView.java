/*
 * Subclasses TextView without adding behaviour; its three constructors pass straight to
 * TextView's, so it works when built in code or inflated from layout XML.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyleableTextView extends TextView {

    public StyleableTextView(Context context) {
        super(context);
    }

    public StyleableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
