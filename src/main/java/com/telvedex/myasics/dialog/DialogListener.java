/*
 * Callback contract for the dialogs: each method reports one kind of user choice. onCancel,
 * onDialogButtonClicked and onNumberPicked also carry the Utility.DIALOG_TYPE naming the dialog
 * that raised them.
 */
package com.telvedex.myasics.dialog;

import com.telvedex.nycmarathon.util.Utility;

/**
 * The basic dialog listener interface.
 */

public interface DialogListener {
    public void onCancel(Utility.DIALOG_TYPE dialog_request_id);
    /**
     * which is a DialogInterface button constant; the fragments shown pass BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public void onDialogButtonClicked(int which, Utility.DIALOG_TYPE dialog_request_id);
    public void onLogRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE run_type);
    public void onLogRestRadioClicked(Utility.DIALOG_LOG_REST_TYPE rest_type);
    public void onNumberPicked(String numberOfWeeks, Utility.DIALOG_TYPE dialog_request_id);
    public void onPlanCancellationReasonPicked(String reason, String productFeedback);
    public void onEditRunRadioClicked(Utility.DIALOG_LOG_RUN_TYPE run_type);
}
