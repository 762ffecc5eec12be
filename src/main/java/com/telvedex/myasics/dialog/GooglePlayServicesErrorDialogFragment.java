/*
 * Wraps the Google Play services error dialog in a DialogFragment. newInstance stores the
 * connection status code in the arguments, and onCreateDialog asks GooglePlayServicesUtil for the
 * matching dialog, so the status survives recreation of the fragment.
 */
package com.telvedex.myasics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesErrorDialogFragment extends DialogFragment {

    static final String ARG_STATUS = "status";

    /**
     * @param status Status code from connection result.
     */
    public static GooglePlayServicesErrorDialogFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        GooglePlayServicesErrorDialogFragment result =
                new GooglePlayServicesErrorDialogFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int status = getArguments().getInt(ARG_STATUS);
        // Request code 0 is handed to the library for any resolution activity it starts from this
        // dialog.
        return GooglePlayServicesUtil.getErrorDialog(
                status, getActivity(), 0);
    }

}
