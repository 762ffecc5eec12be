/*
 * Shows a non-cancelable dialog with a title, a message and up to three buttons, all configured
 * from arguments that newInstance packs into a Bundle, so the texts and dialog type survive
 * fragment recreation. onCreateView reads those arguments, hides the title, second button, third
 * button, message or bottom hairlines depending on empty texts and the dialog type, and routes
 * every button to onClick. onClick dismisses the dialog and reports a button code with the
 * original dialog type to the DialogListener, which must be set through setOnDialogClickListener
 * before the user taps.
 */
package com.telvedex.myasics.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;

public class ThreeButtonAlertDialogFragment extends DialogFragment implements View.OnClickListener {

	private static final String DIALOG_TITLE = "DIALOG_TITLE";

	private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";
	private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	private static final String DIALOG_POSITIVE_BUTTON_1_TEXT = "DIALOG_POSITIVE_BUTTON_1";
	private static final String DIALOG_POSITIVE_BUTTON_2_TEXT = "DIALOG_POSITIVE_BUTTON_2";
	private static final String DIALOG_POSITIVE_BUTTON_3_TEXT = "DIALOG_POSITIVE_BUTTON_3";
	/**
	 * Code reported for the button labelled with the first text; the second text reports
	 * DIALOG_POSITIVE_OPTION_2, and the third reports BUTTON_NEGATIVE.
	 */
	public static final int DIALOG_POSITIVE_OPTION_1 = 12345;
	public static final int DIALOG_POSITIVE_OPTION_2 = 74890;

	/**
	 * Held only as a field, not in the arguments, so a fragment rebuilt by the system has no
	 * listener until one is set again; taps then dismiss without reporting.
	 */
	protected DialogListener mOnDialogClickListener;
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private Button goaltime_option;
	private Button later_option;
	private Button packlist_option;
	private View mTitleSeparatorGoaltime;
	private View mTitleSeparator;
	/**
	 * An empty title or second text hides that part, and a third text of a single space hides the
	 * third button. The dialog type must not be null, because onCreateView calls equals on it.
	 */
	public static ThreeButtonAlertDialogFragment newInstance(String title,
			String message, String positiveButtonText1, String positiveButtonText2, String positiveButtonText3, Utility.DIALOG_TYPE dialogType) {
		final ThreeButtonAlertDialogFragment frag = new ThreeButtonAlertDialogFragment();
		final Bundle args = new Bundle();
		args.putString(DIALOG_TITLE, title);
		args.putString(DIALOG_MESSAGE, message);
		args.putString(DIALOG_POSITIVE_BUTTON_1_TEXT, positiveButtonText1);
		args.putString(DIALOG_POSITIVE_BUTTON_2_TEXT, positiveButtonText2);
		args.putString(DIALOG_POSITIVE_BUTTON_3_TEXT, positiveButtonText3);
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
		final View view = inflater.inflate(
				R.layout.threebuttonalertdialogfragment, container, false);

		mTitleTextView = (TextView) view
				.findViewById(R.id.alert_dialog_title);
		mTitleSeparator = view
				.findViewById(R.id.alert_dialog_title_hairline);
		mTitleTextView.setText(getArguments().getString(DIALOG_TITLE));
		// Hides the title and its hairline together when the title text is empty, so no separator
		// is left under a missing heading.
		if (mTitleTextView.getText() != null
				&& mTitleTextView.getText().length() < 1 ) {
			mTitleTextView.setVisibility(View.GONE);
			mTitleSeparator.setVisibility(View.GONE);
		} else {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleSeparator.setVisibility(View.VISIBLE);
		}

		packlist_option = (Button) view.findViewById(R.id.packlist_option);
		packlist_option.setText(getArguments().getString(
				DIALOG_POSITIVE_BUTTON_1_TEXT));
		packlist_option.setOnClickListener(this);
		
		goaltime_option = (Button) view.findViewById(R.id.goaltime_option);
		goaltime_option.setText(getArguments().getString(
				DIALOG_POSITIVE_BUTTON_2_TEXT));
		
		mTitleSeparatorGoaltime = view
				.findViewById(R.id.alert_dialog_title_hairline_bottom_goaltime);
		// Same rule for the second button: an empty text removes both the button and the hairline
		// tied to it.
		if (goaltime_option.getText() != null
				&& goaltime_option.getText().length() < 1) {
			goaltime_option.setVisibility(View.GONE);
			mTitleSeparatorGoaltime.setVisibility(View.GONE);
		} else {
			goaltime_option.setVisibility(View.VISIBLE);
			mTitleSeparatorGoaltime.setVisibility(View.VISIBLE);
		}
		goaltime_option.setOnClickListener(this);
		
		// for the "Later" Button
		later_option = (Button) view.findViewById(R.id.later_option);
		later_option.setText(getArguments().getString(
				DIALOG_POSITIVE_BUTTON_3_TEXT));
		// viewpos2 is looked up by the same id as mTitleSeparatorGoaltime, so hiding it below
		// overrides the visibility chosen for the second button.
		View viewpos2 = view
				.findViewById(R.id.alert_dialog_title_hairline_bottom_goaltime);
		View viewpos1 = view
				.findViewById(R.id.alert_dialog_title_hairline_bottom_packlist);
		
		// Only a text of exactly one space hides the third button; an empty text leaves it
		// visible, and its hairlines are not touched here.
		if(later_option.getText().equals(" ")){
			later_option.setVisibility(View.GONE);
		}
		later_option.setOnClickListener(this);
		
		
		mMessageTextView = (TextView) view
				.findViewById(R.id.alert_dialog_message);
		mMessageTextView.setText(getArguments().getString(DIALOG_MESSAGE));

		if (getArguments().getSerializable(DIALOG_REQUEST_ID).equals(Utility.DIALOG_TYPE.SUBCRIBE)) {
			mMessageTextView.setVisibility(View.GONE);
		}
		mMessageTextView.setText(getArguments().getString(DIALOG_MESSAGE));

		// For GOALTIME_THREE_OPTION the third button and both bottom hairlines are removed
		// whatever the texts are, leaving the first two buttons. This must run after the
		// empty-text checks above, since it overrides them.
		if (getArguments().getSerializable(DIALOG_REQUEST_ID).equals(
				Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION)) {
			later_option.setVisibility(View.GONE);
			viewpos2.setVisibility(View.GONE);
			viewpos1.setVisibility(View.GONE);
		}
		// Back presses and outside touches cannot close the dialog; only the buttons do.
		setCancelable(false);
		return view;

	}

	public void setOnDialogClickListener(DialogListener l) {
		mOnDialogClickListener = l;
	}

	
	public void onClick(View v) {

		// Buttons are matched by identity with the views captured in onCreateView. dismiss runs
		// before the listener call, so the dialog closes even if the listener is missing and the
		// NullPointerException is swallowed.
		if (v.equals(goaltime_option)) {
			try {
				dismiss();
				mOnDialogClickListener.onDialogButtonClicked(
						DIALOG_POSITIVE_OPTION_2,
						(Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
			} catch (NullPointerException e) {
				// Ignored when the listener or arguments are not available.
			}
		} 
		else if (v.equals(packlist_option)) {
			try {
				dismiss();
				mOnDialogClickListener.onDialogButtonClicked(
						DIALOG_POSITIVE_OPTION_1,
						(Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
			} catch (NullPointerException e) {
				// Ignored when the listener or arguments are not available.
			}
		} 
		else {
			// Any other view, in practice the third button, reports BUTTON_NEGATIVE.
			try {
				dismiss();
				mOnDialogClickListener.onDialogButtonClicked(DialogInterface.BUTTON_NEGATIVE,
						(Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
			} catch (NullPointerException e) {
				// Ignored when the listener or arguments are not available.
			}			
		}
	}
}
