/*
 * Builds a non-cancelable two-button alert from a title, a message, two button labels and a dialog
 * type that newInstance stores in the arguments. onCreateView fills the layout from those
 * arguments, hides an empty title with its hairline, shrinks a long positive label, and colours
 * either button when its label equals one of the string resources checked. onClick dismisses the
 * dialog and notifies the listener set through setOnDialogClickListener.
 */
package com.telvedex.myasics.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;

/**
 * Two-button alert; the positive button reports BUTTON_POSITIVE and the negative one
 * BUTTON_NEGATIVE, along with the dialog type.
 */
public class TwoButtonAlertDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private static final String DIALOG_TITLE = "DIALOG_TITLE";
    private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";
    private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
    private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
    private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";

    /**
     * Kept only as a field, not in the arguments, so it is lost when the system rebuilds the
     * fragment and must be set again; without it a tap only dismisses.
     */
    protected DialogListener mOnDialogClickListener;
    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private View mTitleSeparator;

    /**
     * Both button texts must be non-null: onCreateView reads the positive text's length and passes
     * both texts to compareTo.
     */
    public static TwoButtonAlertDialogFragment newInstance(String title,
            String message, String positiveButtonText,
            String negativeButtonText, Utility.DIALOG_TYPE dialogType) {
        final TwoButtonAlertDialogFragment frag = new TwoButtonAlertDialogFragment();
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
        final View view = inflater.inflate(R.layout.alertdialogfragment,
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
        mMessageTextView = (TextView) view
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

        // 表示しているテキストが16文字を超えたとき、
        // テキストサイズを自動的にSMALLサイズにします。
        if (getArguments().getString(DIALOG_POSITIVE_BUTTON_TEXT).length() > 16) {
            // Converts the small text dimension from pixels back to sp by dividing by
            // scaledDensity, then truncates; for example 21 px at a scaledDensity of 1.5 gives 14
            // sp, which setTextSize turns back into 21 px.
            int tmpTextSize = (int) (getResources().getDimension(R.dimen.textSize_small) / getResources()
                    .getDisplayMetrics().scaledDensity);
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, tmpTextSize);
        }

        // For SETTING CANCEL Button (Button 1)
        if (getResources().getString(R.string.s1_21).compareTo(
                getArguments().getString(DIALOG_NEGATIVE_BUTTON_TEXT)) == 0) {
            mNegativeButton.setTextColor(getResources().getColorStateList(
                    R.color.bluequesticon));
        }

        // For SETTING OK Button(Button 2)
        if (getResources()
                .getString(R.string.s1_22)
                .compareTo(
                        getArguments().getString(DIALOG_POSITIVE_BUTTON_TEXT)) == 0
                || getResources()
                        .getString(R.string.s1_23)
                        .compareTo(
                                getArguments().getString(
                                        DIALOG_POSITIVE_BUTTON_TEXT)) == 0) {
            // Either of the two resource texts, matched exactly, gives the positive button the
            // same colour; other labels keep the layout's colour.
            mPositiveButton.setTextColor(getResources().getColorStateList(
                    R.color.bluequesticon));
        }

        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
        // The dialog ignores back presses and outside touches, so it closes only through a button.
        setCancelable(false);
        return view;

    }

    public void setOnDialogClickListener(DialogListener l) {
        mOnDialogClickListener = l;
    }

    public void onClick(View v) {

        // Any view other than the positive button reports negative. dismiss runs first, so the
        // dialog closes even when a missing listener makes the call throw and the exception is
        // swallowed.
        if (v.equals(mPositiveButton)) {
            try {
                dismiss();
                mOnDialogClickListener.onDialogButtonClicked(
                        DialogInterface.BUTTON_POSITIVE,
                        (Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
            } catch (NullPointerException e) {
                // Ignored when the listener or arguments are not available.
            }
        } else {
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
