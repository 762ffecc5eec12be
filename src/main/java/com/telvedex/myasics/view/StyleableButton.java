/*
 * Subclasses Button without adding behaviour; its three constructors pass straight to Button's, so
 * it works when built in code or inflated from layout XML.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StyleableButton extends Button {

    public StyleableButton(Context context) {
        super(context);
    }

    public StyleableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
