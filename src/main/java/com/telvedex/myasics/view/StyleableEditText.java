/*
 * Subclasses EditText without adding behaviour; its three constructors pass straight to
 * EditText's, so it works when built in code or inflated from layout XML.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class StyleableEditText extends EditText {

    public StyleableEditText(Context context) {
        super(context);
    }

    public StyleableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
