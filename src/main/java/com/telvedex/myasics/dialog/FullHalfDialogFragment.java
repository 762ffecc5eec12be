/*
 * Shows a no-title, non-cancelable dialog from the fullhalfdialogfragment layout, with a title,
 * message, positive button and two radio buttons for half or full marathon. newInstance stores the
 * texts and dialog type in the arguments Bundle. onCreateView puts them into the views and obtains
 * MainControlling through TrackUtils. The radio handlers call switchFullHalf on it, passing false
 * for half and true for full. The positive button dismisses the dialog and reports BUTTON_POSITIVE
 * with the stored type to the listener given to setOnDialogClickListener.
 */
package com.telvedex.myasics.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.TrackUtils;

/**
 * A modal dialog with a title, a message and a positive button that lets the
 * user switch between full and half marathon.
 */
public class FullHalfDialogFragment extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Log tag; the half-marathon click handler logs with it.
	 */
	protected static final String TAG = FullHalfDialogFragment.class
			.getSimpleName();
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
	private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
	private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";

	/**
	 * Key for the Utility.DIALOG_TYPE, stored with putSerializable and read back in onClick to
	 * tell the listener which dialog answered.
	 */
	private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";

	private TextView mTitleTextView;
	private Button mPositiveButton;
	private View mTitleSeparator;
	protected DialogListener mOnDialogClickListener;

	private RadioButton radioHaft;
	private RadioButton radioFull;

	private TextView mContent;

	public static FullHalfDialogFragment newInstance(String title,
			String message, String positiveButtonText,
			String negativeButtonText, Utility.DIALOG_TYPE dialogType) {
		FullHalfDialogFragment frag = new FullHalfDialogFragment();
		Bundle args = new Bundle();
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
		setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.Holo_Theme_Dialog_Light);
	}

	private MainControlling mMainControlling;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Assigned before the radio handlers are wired, because they call switchFullHalf on it; if
		// it is null, a radio click throws.
		mMainControlling = TrackUtils.restoreMainControlling(mMainControlling,
				this);
		View view = inflater.inflate(R.layout.fullhalfdialogfragment,
				container, false);

		mTitleTextView = (TextView) view.findViewById(R.id.alert_dialog_title);
		mContent = (TextView) view.findViewById(R.id.content);
		mContent.setText(this.getArguments().getString(DIALOG_MESSAGE));
		mTitleSeparator = view.findViewById(R.id.alert_dialog_title_hairline);
		mTitleTextView.setText(this.getArguments().getString(DIALOG_TITLE));
		// A null title argument shows as empty text, so a null or "" title hides both the title
		// and its hairline separator.
		if (mTitleTextView.getText() != null
				&& mTitleTextView.getText().length() < 1) {
			mTitleTextView.setVisibility(View.GONE);
			mTitleSeparator.setVisibility(View.GONE);
		} else {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleSeparator.setVisibility(View.VISIBLE);
		}

		mPositiveButton = (Button) view
				.findViewById(R.id.alert_dialog_positive_button);

		mPositiveButton.setText(this.getArguments().getString(
				DIALOG_POSITIVE_BUTTON_TEXT));

		mPositiveButton.setOnClickListener(this);

		// The back key and outside taps won't close the dialog, so the positive button is the way
		// out.
		this.setCancelable(false);

		setFullHaft(view);

		return view;
	}

	private void setFullHaft(View view) {

		radioHaft = (RadioButton) view.findViewById(R.id.radioHaft);
		radioHaft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ApplicoLogger.v(TAG, "onClick radioHaft");
				// The pressed radio is disabled and the other enabled, so only the option not
				// chosen can be clicked next.
				radioHaft.setEnabled(false);
				radioFull.setEnabled(true);

				// false selects the half marathon; the full handler below passes true.
				mMainControlling.switchFullHalf(false);
			}
		});
		radioFull = (RadioButton) view.findViewById(R.id.radioFull);
		radioFull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radioFull.setEnabled(false);
				radioHaft.setEnabled(true);
				mMainControlling.switchFullHalf(true);
			}
		});

	}

	public void setOnDialogClickListener(DialogListener l) {
		mOnDialogClickListener = l;
	}

	@Override
	public void onClick(View v) {

		if (v.equals(mPositiveButton)) {
			try {
				// The dialog is dismissed first. A missing listener or missing arguments raises
				// NullPointerException, which is caught and ignored, so the dialog closes without
				// a callback.
				dismiss();
				mOnDialogClickListener.onDialogButtonClicked(
						DialogInterface.BUTTON_POSITIVE,
						(Utility.DIALOG_TYPE) this.getArguments().get(
								DIALOG_REQUEST_ID));
			} catch (NullPointerException e) {
			}
		} else {
			try {
				dismiss();
				mOnDialogClickListener.onDialogButtonClicked(
						DialogInterface.BUTTON_NEGATIVE,
						(Utility.DIALOG_TYPE) this.getArguments().get(
								DIALOG_REQUEST_ID));
			} catch (NullPointerException e) {
			}

		}

	}

}
