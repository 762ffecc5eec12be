/*
 * Subclasses CheckBox without adding behaviour; its three constructors pass straight to
 * CheckBox's, so it works when built in code or inflated from layout XML.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class StyleableCheckBoxView extends CheckBox {

    public StyleableCheckBoxView(Context context) {
        super(context);
    }

    public StyleableCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
