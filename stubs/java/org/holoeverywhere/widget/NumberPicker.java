// Stand-in for HoloEverywhere's NumberPicker: hands on to Android's NumberPicker.
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
