/*
 * Shows a no-title, non-cancelable dialog from the choosedialogfragment layout, where two image
 * buttons act as a toggle between Facebook and Twitter. Each press writes PREFS_TWIITER_IS_CHOOSE
 * to LocalData. newInstance packs the title, message, button texts and dialog type into the
 * arguments Bundle. onCreateView reads the title and positive text back and wires the toggle,
 * which starts on Facebook. The positive button dismisses the dialog and reports BUTTON_POSITIVE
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.TrackUtils;

/**
 * A modal dialog with a title and a positive button that lets the user choose
 * between Facebook and Twitter; the choice is stored in the local preferences.
 */
public class ChooseFaceBookOrTweetDialogFragment extends DialogFragment
		implements View.OnClickListener {

	/**
	 * Keys into the arguments Bundle, which the system keeps when it recreates the fragment,
	 * unlike plain fields.
	 */
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
	private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
	private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";
	private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";

	private TextView mTitleTextView;
	private Button mPositiveButton;
	private View mTitleSeparator;
	/**
	 * May be null if setOnDialogClickListener was never called; onClick then catches the resulting
	 * NullPointerException.
	 */
	protected DialogListener mOnDialogClickListener;

	private View btn_face;
	private ImageButton btn_twitter;

	/**
	 * A static factory with arguments is used instead of constructor parameters, so the values
	 * survive the system recreating the fragment through the empty constructor.
	 */
	public static ChooseFaceBookOrTweetDialogFragment newInstance(String title,
			String message, String positiveButtonText,
			String negativeButtonText, Utility.DIALOG_TYPE dialogType) {
		ChooseFaceBookOrTweetDialogFragment frag = new ChooseFaceBookOrTweetDialogFragment();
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
		// STYLE_NO_TITLE drops the system title bar; the layout supplies its own title view and
		// hairline instead.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.Holo_Theme_Dialog_Light);
	}

	private MainControlling mMainControlling;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainControlling = TrackUtils.restoreMainControlling(mMainControlling,
				this);

		View view = inflater.inflate(R.layout.choosedialogfragment, container,
				false);


		mTitleTextView = (TextView) view
				.findViewById(R.id.alert_dialog_title);
		mTitleSeparator = view
				.findViewById(R.id.alert_dialog_title_hairline);
		
		mTitleTextView.setText(this.getArguments().getString(DIALOG_TITLE));
		// A null title argument shows as empty text in a TextView, so both null and "" take this
		// branch and hide the title and its separator.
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

		// The back key and outside taps won't close the dialog; dismiss() in onClick closes it.
		this.setCancelable(false);

		setEnableORDisablebutton(view);

		return view;
	}

	private void setEnableORDisablebutton(View view) {
		 // Both click handlers below read btn_face and btn_twitter, so both fields must be
		 // assigned before either button is clicked.
		 btn_face = (ImageButton) view.findViewById(R.id.btn_face);
		btn_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pressed button is disabled and the other enabled, so the disabled one marks
				// the current choice and can't be pressed twice.
				btn_face.setEnabled(false);
				btn_twitter.setEnabled(true);
				
				writeToPrefsChooseSocial(false);
				
			}
		});

		btn_twitter = (ImageButton) view.findViewById(R.id.btn_twitter);
		btn_twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_face.setEnabled(true);
				btn_twitter.setEnabled(false);
				
				writeToPrefsChooseSocial(true);
			}
		});
		
		// This runs last because the Facebook handler touches btn_twitter, which is null until the
		// line above. Each time the view is created it resets the choice to Facebook and writes
		// false.
		btn_face.performClick();
		
	}
	
	/**
	 * Stores true when Twitter is chosen, false for Facebook.
	 */
	private void writeToPrefsChooseSocial(boolean ischoice) {

		LocalData.putBoolean("PREFS_TWIITER_IS_CHOOSE",ischoice);
		
	}

	public void setOnDialogClickListener(DialogListener l) {
		mOnDialogClickListener = l;
	}

	@Override
	public void onClick(View v) {

		if (v.equals(mPositiveButton)) {
			try {
				// The dialog is dismissed before the listener is told. A null listener or missing
				// arguments throws NullPointerException, which is caught and ignored, so the
				// dialog still closes without a callback.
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
