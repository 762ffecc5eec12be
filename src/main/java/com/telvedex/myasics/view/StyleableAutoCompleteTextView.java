/*
 * Subclasses AutoCompleteTextView without adding behaviour. Its three constructors pass straight
 * to the superclass, so the view works when built in code or inflated from layout XML.
 */
package com.telvedex.myasics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class StyleableAutoCompleteTextView extends AutoCompleteTextView {

    public StyleableAutoCompleteTextView(Context context) {
        super(context);
    }

    public StyleableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
