package com.telvedex.myasics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;

/**
 * A {@link SingleButtonAlertDialogFragment} is a dialog fragment that is used to provide
 * information to the user and execute an action.<br/>
 * <br/>
 * <br/>
 * Visually, this dialog consists of the following components:
 * <ul>
 * <li><b>Title</b> - A {@link android.widget.TextView} providing the dialog title. This title
 * is passed to {@link SingleButtonAlertDialogFragment#newInstance} via the
 * {@link #DIALOG_TITLE} key.</li>
 * <li><b>Message</b> - A {@link android.widget.TextView} providing the details for the
 * dialog. This
 * message is passed to {@link SingleButtonAlertDialogFragment#newInstance} via the
 * {@link #DIALOG_MESSAGE} key.</li>
 * <li><b>Buttons</b> - The button text is customizable. The positive button
 * text is passed to {@link SingleButtonAlertDialogFragment#newInstance} via the
 * {@link #DIALOG_POSITIVE_BUTTON_TEXT} key. There is no negative button for a single button dialog fragment</li>
 * </ul>
 */
public class SingleButtonAlertDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private static final String DIALOG_TITLE = "DIALOG_TITLE";
    private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
    private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
    private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";

    private TextView mTitleTextView;
    private View mTitleSeparator;

    private TextView mMessageTextView;

    private Button mNegativeButton;
    private ImageView mButtonSeparator;
    private Button mPositiveButton;

    protected DialogListener mOnDialogClickListener;

    /**
     * Creates a new instance of this dialog.
     * 
     * @param title
     *            the text for the title bar.
     * @param message
     *            the text for the body of the dialog.
     * @param positiveButtonText
     *            the text for the positive button.
     * @param dialogType
     *            the type of the dialog
     * @return a DialogFragment ready to be shown.
     */
    public static SingleButtonAlertDialogFragment newInstance(String title,
            String message, String positiveButtonText, Utility.DIALOG_TYPE dialogType) {
        SingleButtonAlertDialogFragment frag = new SingleButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putSerializable(DIALOG_REQUEST_ID, dialogType);
        frag.setArguments(args);
        return frag;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the dialog to have a light theme without a title
        setStyle(STYLE_NO_TITLE, R.style.Holo_Theme_Dialog_Light);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.alertdialogfragment, container,
                false);

        /* Title Bar is customizable */
        mTitleTextView = (TextView) view.findViewById(R.id.alert_dialog_title);

        mTitleSeparator = view
                .findViewById(R.id.alert_dialog_title_hairline);
        mTitleTextView.setText(getArguments().getString(DIALOG_TITLE));
        // Like the share dialog, an empty title hides both the title and its hairline.
        if ((mTitleTextView.getText() != null)
                && (mTitleTextView.length() < 1)) {
            mTitleTextView.setVisibility(View.GONE);
            mTitleSeparator.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleSeparator.setVisibility(View.VISIBLE);
        }

        /*
         * Body message for the dialog - This provides insight/options to the
         * user in order to make a decision or choice
         */
        mMessageTextView = (TextView) view.findViewById(R.id.alert_dialog_message);
        
        mMessageTextView.setText(getArguments().getString(DIALOG_MESSAGE));

        /*
         * There is only a positive button for a single button dialog 
         */
        mNegativeButton = (Button) view.findViewById(R.id.alert_dialog_negative_button);
        // The layout is shared with two-button dialogs, so the negative button and its separator
        // are hidden here.
        mNegativeButton.setVisibility(View.GONE);
        mButtonSeparator = (ImageView) view.findViewById(R.id.alert_dialog_button_separator);
        mButtonSeparator.setVisibility(View.GONE);
        mPositiveButton = (Button) view
                .findViewById(R.id.alert_dialog_positive_button);
        mPositiveButton.setText(getArguments().getString(
                DIALOG_POSITIVE_BUTTON_TEXT));
        mPositiveButton.setOnClickListener(this);
        return view;
    }

    /**
     * Sets the listener for the dialog's button clicks.
     * 
     * @param listenter
     *            the listener object.
     */
    public void setOnDialogClickListener(DialogListener listenter) {
        mOnDialogClickListener = listenter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener runs before dismiss, so a null listener throws first and the dialog
            // stays open.
            mOnDialogClickListener.onDialogButtonClicked(
                    Dialog.BUTTON_POSITIVE,
                    (Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
            dismiss();
        } catch (NullPointerException nullPointerException) {
        }
    }
}
