/*
 * Lets the user pick a duration as hours, minutes and seconds on three number pickers and returns
 * it as a zero-padded string. newInstance stores the dialog type and a starting time string in the
 * arguments. onCreateView splits that string on the colon resource to preset the pickers, and
 * onClick formats the picked values back with the same separator, hands them to the DialogListener
 * with the dialog type, then dismisses.
 */
package com.telvedex.myasics.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;

import org.holoeverywhere.widget.NumberPicker;

public class TimePickerDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private static final String DIALOG_TIME = "DIALOG_TIME";
	private static final String DIALOG_TYPE = "DIALOG_TYPE";
	public static final String FRAGMENT_DATE_DIALOG = "FRAGMENT_DATE_DIALOG";

	private NumberPicker mHourPicker;
	private NumberPicker mMinutePicker;
	private NumberPicker mSecondPicker;
	private Button mDialogSubmit;
	protected DialogListener mOnDialogClickListener;

	public static TimePickerDialogFragment newInstance(
			Utility.DIALOG_TYPE dialog_type, String time) {
		final TimePickerDialogFragment fragment = new TimePickerDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putSerializable(DIALOG_TYPE, dialog_type);
		bundle.putString(DIALOG_TIME, time);
		fragment.setArguments(bundle);
		return fragment;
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
		View view = inflater.inflate(R.layout.dialogfragment_timepicker,
				container, false);
		mHourPicker = (NumberPicker) view
				.findViewById(R.id.time_picker_hour);
		mMinutePicker = (NumberPicker) view
				.findViewById(R.id.time_picker_minute);
		mSecondPicker = (NumberPicker) view
				.findViewById(R.id.time_picker_second);
		// The time argument must not be null, since split runs outside the try block below.
		String[] timeParts = getArguments().getString(DIALOG_TIME).split(
				getString(R.string.colon));
		mHourPicker.setMaxValue(20);
		mMinutePicker.setMaxValue(59);
		mSecondPicker.setMaxValue(59);
		// Parses "01:30:05" into 1, 30 and 5. A missing part or non-numeric text throws and is
		// ignored, so the picker that failed and any after it keep their previous values while
		// earlier ones keep what was set.
		try {
			mHourPicker.setValue(Integer.valueOf(timeParts[0]));
			mMinutePicker.setValue(Integer.valueOf(timeParts[1]));
			mSecondPicker.setValue(Integer.valueOf(timeParts[2]));
		} catch (Exception ex) {
		}

		mDialogSubmit = (Button) view.findViewById(R.id.time_submit);
		mDialogSubmit.setOnClickListener(this);
		return view;
	}

	public void setOnDialogClickListener(DialogListener l) {
		mOnDialogClickListener = l;
	}

	@Override
	public void onClick(View v) {
		// Each value is padded to two digits, so hour 1, minute 5 and second 0 become 01, 05 and
		// 00, joined by the colon string.
		String number = new StringBuilder()
				.append(String.format("%02d", mHourPicker.getValue()))
				.append(getString(R.string.colon))
				.append(String.format("%02d", mMinutePicker.getValue()))
				.append(getString(R.string.colon))
				.append(String.format("%02d", mSecondPicker.getValue()))
				.toString();
		// The listener is called before dismiss and outside any try block, so it must be set
		// first; a null listener throws and the dialog stays open.
		mOnDialogClickListener.onNumberPicked(number,
				(Utility.DIALOG_TYPE) getArguments().getSerializable(DIALOG_TYPE));
		dismiss();
	}

}
