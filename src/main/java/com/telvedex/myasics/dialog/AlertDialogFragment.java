package com.telvedex.myasics.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;

/**
 * The lint check is suppressed because of the non-default constructor; after the system recreates
 * the fragment through the empty one, the fields set there are not restored.
 */
@SuppressLint("ValidFragment")
public class AlertDialogFragment extends DialogFragment {


    public static final String DIALOG_TAG = AlertDialogFragment.class
            .getSimpleName();
    private Context mContext;
    private DialogInterface.OnClickListener mOnClickListener;
    private String text_positiveButton;
    private String text_cancel;
    private String text_message;

    /**
     * All values live in fields, not in arguments, so they do not survive recreation of the
     * fragment.
     */
    public AlertDialogFragment(Context context, String dialogMessage,
                               String positiveButtonMessage, String negativeButtonMessage,
                               DialogInterface.OnClickListener listener) {
        mContext = context;
        text_cancel = negativeButtonMessage;
        text_message = dialogMessage;
        text_positiveButton = positiveButtonMessage;
        mOnClickListener = listener;
    }

    public AlertDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity, which holds the window and theme, not the stored context.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// One listener handles both buttons, so it must tell them apart by the button id it
		// receives; back and outside taps cannot dismiss the dialog.
		builder.setMessage(text_message)
				.setPositiveButton(text_positiveButton, mOnClickListener)
				.setNegativeButton(text_cancel, mOnClickListener)
				.setCancelable(false);
        return builder.create();
    }

}
