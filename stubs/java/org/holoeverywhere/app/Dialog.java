// Stand-in for HoloEverywhere's Dialog: hands on to Android's AlertDialog.
package org.holoeverywhere.app;

import android.content.Context;

public class Dialog extends android.app.AlertDialog {

    public Dialog(Context context) {
        super(context);
    }
}
