/*
 * Shows a message in a system AlertDialog whose single OK button only dismisses it.
 */
package com.telvedex.nycmarathon.util;

import android.app.AlertDialog;
import android.content.Context;

public class StandardAlertDialog {

    public static void showWithDismissButton(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
