/*
 * Shows a no-title dialog from the dialogfragment_log_a_run_list layout, whose radio group offers
 * now, manually and rest. newInstance stores the dialog type in the arguments, and onCreate reads
 * it back. onCreateView hides the rest option unless PREFS_IS_LOGGED_IN is true in the
 * com.telvedex.myasics shared preferences. Checking an option reports the matching
 * DIALOG_LOG_RUN_TYPE to the listener and dismisses the dialog.
 */
package com.telvedex.myasics.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.Utility;

/**
 * A modal dialog listing the ways to log a run; the rest option is only shown
 * to logged-in users.
 */

public class LogARunDialogFragment extends DialogFragment implements
        RadioGroup.OnCheckedChangeListener {

    private static final String DIALOG_TYPE = "DIALOG_TYPE";
    private Utility.DIALOG_TYPE mDialogType;

    public static LogARunDialogFragment newInstance(Utility.DIALOG_TYPE dialogType) {
        LogARunDialogFragment dialogFragment = new LogARunDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DIALOG_TYPE, dialogType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    protected DialogListener mOnDialogClickListener;
    private RadioGroup mRadioGroup;
    private RadioButton mLogRest;
    private SharedPreferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Holo_Theme_Dialog_Light);
        // Read back from the arguments on every creation, including when the system recreates the
        // fragment.
        mDialogType = (Utility.DIALOG_TYPE) getArguments().getSerializable(DIALOG_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialogfragment_log_a_run_list,
                container, false);

        mRadioGroup = (RadioGroup) view
                .findViewById(R.id.dialog_log_run_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mLogRest = (RadioButton) view.findViewById(R.id.dialog_log_run_rest);
        // Runs inside onCreateView, where getActivity() is attached; the application context is
        // used to open the preferences.
        mPrefs = getActivity().getApplicationContext().getSharedPreferences(
                "com.telvedex.myasics", Context.MODE_PRIVATE);
        // A missing key counts as logged out, so the rest option stays hidden until the flag is
        // stored as true.
        if (!mPrefs.getBoolean("PREFS_IS_LOGGED_IN", false)) {
            mLogRest.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOnDialogClickListener(DialogListener l) {
        mOnDialogClickListener = l;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires on the first check, so one choice closes the dialog. With no listener set, a
        // matching id throws NullPointerException before dismiss is reached.
        switch (checkedId) {
            case R.id.dialog_log_run_now:
                mOnDialogClickListener
                        .onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE.NOW);
                break;
            case R.id.dialog_log_run_manually:
                mOnDialogClickListener
                        .onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE.MANUAL);
                break;
            case R.id.dialog_log_run_rest:
                mOnDialogClickListener
                        .onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE.REST);
                break;
            default:
                break;
        }
        // Also runs for ids not matched above, such as -1, which RadioGroup passes when the check
        // is cleared.
        dismiss();
    }

}
