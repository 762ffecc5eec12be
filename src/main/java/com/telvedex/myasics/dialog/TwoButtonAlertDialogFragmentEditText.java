/*
 * Shows a non-cancelable two-button dialog whose message sits in an editable field prefilled from
 * the arguments, so the user can change it before confirming. newInstance packs the title,
 * message, labels and dialog type into the arguments; onCreateView fills the layout from them and
 * hides an empty title with its hairline. On the positive button, onClick copies the edited text
 * into the host activity's strContentEditTextToShare before notifying the listener, so the
 * listener can read the final text from there.
 */
package com.telvedex.myasics.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility;

public class TwoButtonAlertDialogFragmentEditText extends DialogFragment implements View.OnClickListener 
{
	
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
    private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";
    private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
    private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
    private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";

    
    /**
     * A plain field rather than an argument, so it must be set again after the system rebuilds the
     * fragment; until then taps only dismiss.
     */
    protected DialogListener mOnDialogClickListener;
    private TextView mTitleTextView;
    private EditText mMessageTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private View mTitleSeparator;
    
    /**
     * The dialog type is stored as given and handed back unchanged with every click report.
     */
    public static TwoButtonAlertDialogFragmentEditText newInstance(String title,
            String message, String positiveButtonText,
            String negativeButtonText, Utility.DIALOG_TYPE dialogType) {
        final TwoButtonAlertDialogFragmentEditText frag = new TwoButtonAlertDialogFragmentEditText();
        final Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putString(DIALOG_NEGATIVE_BUTTON_TEXT, negativeButtonText);
        args.putSerializable(DIALOG_REQUEST_ID, dialogType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply general Asics dialog theme to dialog fragment.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Holo_Theme_Dialog_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.edittextalertdialogfragment,
                container, false);

        mTitleTextView = (TextView) view
                .findViewById(R.id.alert_dialog_title);
        mTitleSeparator = view
                .findViewById(R.id.alert_dialog_title_hairline);
        mTitleTextView.setText(getArguments().getString(DIALOG_TITLE));
        // An empty title removes the title and its hairline together.
        if (mTitleTextView.getText() != null
                && mTitleTextView.getText().length() < 1) {
            mTitleTextView.setVisibility(View.GONE);
            mTitleSeparator.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleSeparator.setVisibility(View.VISIBLE);
        }
        
        mMessageTextView = (EditText) view
                .findViewById(R.id.alert_dialog_message);
        mMessageTextView.setText(getArguments().getString(DIALOG_MESSAGE));
        mNegativeButton = (Button) view
                .findViewById(R.id.alert_dialog_negative_button);
        mNegativeButton.setText(getArguments().getString(
                DIALOG_NEGATIVE_BUTTON_TEXT));
        mPositiveButton = (Button) view
                .findViewById(R.id.alert_dialog_positive_button);
        mPositiveButton.setText(getArguments().getString(
                DIALOG_POSITIVE_BUTTON_TEXT));
        

        
        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        return view;

    }

	public void setOnDialogClickListener(DialogListener l) {
        mOnDialogClickListener = l;
    }

	/**
	 * Positive reports BUTTON_POSITIVE, every other view BUTTON_NEGATIVE.
	 */
	public void onClick(View v) {

        // The host activity must be a MainControlling, because only NullPointerException is caught
        // around the cast. dismiss runs first, then the text is stored, then the listener is told;
        // if getActivity returns null the store throws, the exception is swallowed and the
        // listener is never called.
        if (v.equals(mPositiveButton)) {
            try {
                dismiss();
                MainControlling main = (MainControlling) getActivity();
                main.strContentEditTextToShare = mMessageTextView.getText().toString();
                mOnDialogClickListener.onDialogButtonClicked(
                        DialogInterface.BUTTON_POSITIVE,
                        (Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
            } catch (NullPointerException e) {
                // Ignored when the listener, arguments or activity are not available.
            }
        } else {
            // The negative path leaves strContentEditTextToShare untouched, so the host keeps
            // whatever text it held before.
            try {
                dismiss();
                mOnDialogClickListener.onDialogButtonClicked(
                        DialogInterface.BUTTON_NEGATIVE,
                        (Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
            } catch (NullPointerException e) {
                // Ignored when the listener or arguments are not available.
            }

        }
    }
}
