package com.telvedex.myasics.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.TextValidation;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.myasics.utils.UiUtil;
import com.telvedex.myasics.view.StyleableAutoCompleteTextView;
import com.telvedex.myasics.view.StyleableButton;
import com.telvedex.myasics.view.StyleableTextView;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.util.ConstantsApp;
import com.telvedex.util.TrackUtils;

/**
 * 
 * Allows a User to trigger the ASICS service to send a "Reset password"
 * request email.<br/>
 * <br/>
 * The user can create a {@link ResetPasswordDialogFragment} via the
 * <code>Fragment</code> factory method {@link #newInstance(String, MainControlling)}.
 * If {@link #newInstance(String, MainControlling)} is used, the email address should be passed
 * via the argument:
 * 
 * <pre>
 * BUNDLE_KEY_EMAIL_ADDRESS
 * </pre>
 * 
 * then simply add it to the <code>FragmentManager</code> using {@link FragmentTransaction#add(Fragment, String)} to display it.
 */
public class ResetPasswordDialogFragment extends DialogFragment implements
        DefaultResultReceiver.Callbacks, View.OnClickListener {

    /**
     * Bundle extra key for the email address of the account to reset the
     * password.
     */
    private static final String BUNDLE_KEY_EMAIL_ADDRESS = "BUNDLE_KEY_EMAIL_ADDRESS";

    public static final String LOG_TAG = ResetPasswordDialogFragment.class
            .getSimpleName();

    private String mEmailAddress;

    /* UI references */
    private View mRootView;
    /** Email address to reset the password */
    private StyleableAutoCompleteTextView mEmailField;
    /** Button to start the <code>ResetPassword</code> operation */
    private StyleableButton mResetPasswordButton;
    /** Progress feedback during the <code>ResetPassword</code> operation */
    private ProgressBar mResettingPasswordProgressBar;
    /** Text view to provide reset password result feedback */
    private StyleableTextView mResetPasswordResult;

    /** Indicates if the reset password operation was a success */
    private boolean mIsResetPasswordSuccess = false;
    /**
     * False => The form has not yet been submitted. True => The form has been
     * submitted.
     */
    private boolean mIsResetPasswordAttempted = false;

    /** Result receiver for the ASICS service request */
    private DefaultResultReceiver mResultReceiver;

    private MainControlling mMainControlling;

    /**
     * Create a new instance of {@link ResetPasswordDialogFragment}, and pass
     * the default email address for the user resetting the password.
     * 
     * @param emailAddress
     *            default email address to auto-fill into the reset form.
     * @return The created instance.
     */
    public static ResetPasswordDialogFragment newInstance(String emailAddress,
            MainControlling mainControlling) {
        // The MainControlling reference is held only in a field, not in the arguments Bundle, so
        // a fragment the framework recreates from its arguments takes it from its activity.
        ResetPasswordDialogFragment mResetPasswordDialogFragment = new ResetPasswordDialogFragment(
                mainControlling);
        Bundle mArgumentsBundle = new Bundle();
        mArgumentsBundle.putString(BUNDLE_KEY_EMAIL_ADDRESS, emailAddress);
        // The second put stores the same value under the same key, so the Bundle still holds
        // exactly one email entry.
        mArgumentsBundle.putString(BUNDLE_KEY_EMAIL_ADDRESS, emailAddress);
        mResetPasswordDialogFragment.setArguments(mArgumentsBundle);
        return mResetPasswordDialogFragment;
    }

    /**
     * The fragment is built through this constructor; a system-driven re-creation calls the
     * no-argument one below.
     */
    public ResetPasswordDialogFragment(MainControlling mainControlling) {
        mMainControlling = mainControlling;

    }

    public ResetPasswordDialogFragment() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        // The Handler is bound to the main looper so service results are delivered on the UI
        // thread, while the service itself runs elsewhere.
        mResultReceiver = new DefaultResultReceiver(new Handler(
                activity.getMainLooper()));
        // This fragment registers itself as the receiver, so onReceiveResult only fires while the
        // receiver holds this reference.
        mResultReceiver.setReceiver(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mResultReceiver.setReceiver(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the dialog to have a light theme without a title
        setStyle(STYLE_NO_TITLE, R.style.Holo_Theme_Dialog_Light);

        // The arguments must be set before onCreate; a fragment built without newInstance has no
        // arguments Bundle here.
        mEmailAddress = getArguments().getString(BUNDLE_KEY_EMAIL_ADDRESS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.dialogfragment_resetpassword,
                container, false);

        mEmailField = (StyleableAutoCompleteTextView) mRootView
                .findViewById(R.id.edttxt_resetPasswordDialogFragment_email);
        mEmailField.setAdapter(UiUtil.getEmailAddressAdapter(getActivity()));

        // A null prefill leaves the field empty and moves focus to it so the user can type right
        // away.
        if (mEmailAddress != null) {
            mEmailField.setText(mEmailAddress);
        } else {
            mEmailField.requestFocus();
        }

        mResetPasswordButton = (StyleableButton) mRootView
                .findViewById(R.id.btn_resetPasswordDialogFragment_resetMyPassword);
        mResetPasswordButton.setOnClickListener(this);

        mResettingPasswordProgressBar = (ProgressBar) mRootView
                .findViewById(R.id.progressBar_resetPasswordDialogFragment_resettingPassword);

        mResetPasswordResult = (StyleableTextView) mRootView
                .findViewById(R.id.txt_resetPasswordDialogFragment_resetPasswordResult);

        return mRootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
        case (R.id.btn_resetPasswordDialogFragment_resetMyPassword):
            // The button does three jobs depending on state: submit before any attempt, close
            // after success, and start over after failure.
            if (mIsResetPasswordAttempted) {
                if (mIsResetPasswordSuccess) {
                    /*
                     * The form is submitted after a successful "Reset
                     * password" operation.
                     */
                    dismiss();
                } else {
                    /*
                     * The form is submitted after a failed "Reset password"
                     * operation.
                     */
                    updateUiOnResetStartOver();
                }
            } else {
                // Nothing is sent unless the field passes validation, so the service never gets an
                // empty or malformed address.
                if (validateForm()) {
                    performResetPassword();
                }
            }
            break;
        default:
            ApplicoLogger.e(LOG_TAG, "onClick(): NO CLICK LISTENER FOUND");
        }
    }

    /**
     * Validates the {@link ResetPasswordDialogFragment} content. Any possible
     * errors/violations of this content are reflected within the UI
     * 
     * @return <code>true</code> if the form content is valid;
     *         <code>false</code> otherwise
     */
    private boolean validateForm() {
        // Exactly one of the two error branches runs for bad input, and each puts its message and
        // focus on the email field.
        boolean isValid = false;

        // Blank input is caught first, so whitespace-only text shows the empty-field error rather
        // than the invalid-format one.
        if ((mEmailField.getText() != null)
                && (!TextUtils.isEmpty(mEmailField.getText().toString().trim()))) {
            // The trimmed text is what gets validated, and performResetPassword sends the same
            // trimmed text.
            if (TextValidation.isValidEmail(mEmailField.getText().toString()
                    .trim())) {
                isValid = true;
            } else {
                mEmailField.setError(getString(R.string.s10_36));
                mEmailField.requestFocus();
                isValid = false;
            }
        } else {
            mEmailField.setError(getString(R.string.s10_35));
            mEmailField.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Posts the ResetPassword Request to the <code>AsicsService</code> using the
     * <code>com.telvedex.myasics.ACTION_POST_RESET_PASSWORD</code> action.
     * <p>
     * The response-data for this operation can be found in the
     * <a>ResultReceiver</a> fields: EXTRA_ERROR_RESPONSE and
     * EXTRA_ERROR_MESSAGE <br/>
     * The <code>resultCode</code> for this operation is {@link ConstantsApp#REQUEST_RESET_PASSWORD}.
     */
    private void performResetPassword() {
        // The UI is locked before the service starts, so a second tap cannot send a second request
        // while the first is running.
        updateUiOnResetStart();
        Intent intent = new Intent(getActivity().getApplicationContext(),
                AsicsService.class);
        intent.setAction("com.telvedex.myasics.ACTION_POST_RESET_PASSWORD");

        // The request code must match the case in onReceiveResult; otherwise the reply is
        // dropped silently.
        intent.putExtra("EXTRA_REQUEST_CODE", ConstantsApp.REQUEST_RESET_PASSWORD);

        ApplicoLogger.d(
                LOG_TAG,
                "performResetPassword(): EXTRA_REQUEST_CODE = "
                        + intent.getIntExtra(
                                "EXTRA_REQUEST_CODE", -1));

        intent.putExtra("EXTRA_EMAIL", mEmailField.getText()
                .toString().trim());

        // The service replies through this receiver, and the request code it echoes back selects
        // the branch in onReceiveResult.
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);

        intent.putExtra("EXTRA_CLIENT_ID", mMainControlling.mClientID);
        intent.putExtra("EXTRA_CLIENT_SECRET", mMainControlling.mClientSecret);

        // The request is asynchronous; the dialog stays non-cancellable until onReceiveResult
        // reports success or failure.
        getActivity().startService(intent);
    }

    /**
     * Updates the ui during the start of the reset of the password submission.
     * Current behavior:
     * <ul>
     * <li>Set dialog-cancellable to <code>false</code></li>
     * <li>Update {@link #mResetPasswordButton} to indicate that the user has
     * started the form submission.</li>
     * <li>Hide {@link #mEmailField} during the form submission</li>
     * <li>Show {@link #mResettingPasswordProgressBar} to provide user feedback
     * that an operation has started</li>
     * </ul>
     */
    private void updateUiOnResetStart() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Turning cancel off while the request runs stops the dialog from closing before
                // the result comes back.
                setCancelable(false);
                mResetPasswordButton.setEnabled(false);
                mResetPasswordButton.setText(R.string.s0_10);
                mEmailField.setVisibility(View.GONE);
                mResettingPasswordProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets the ui during a failed reset password host submission. Current
     * behavior:
     * <ul>
     * <li>Set dialog-cancellable to <code>true</code></li>
     * <li>Update {@link #mResetPasswordButton} to allow the user to start
     * over</li>
     * <li>Hide {@link #mEmailField}</li>
     * <li>Hide {@link #mResettingPasswordProgressBar}</li>
     * <li>Show {@link #mResetPasswordResult} to provide reset-fail feedback to
     * the user</li>
     * </ul>
     */
    private void updateUiOnResetFail(final String errorMessage) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                setCancelable(true);
                mResetPasswordButton.setEnabled(true);
                mResetPasswordButton.setText(R.string.s13_05);
                mEmailField.setVisibility(View.GONE);
                mResettingPasswordProgressBar.setVisibility(View.GONE);
                mResetPasswordResult.setVisibility(View.VISIBLE);
                mResetPasswordResult.setText(errorMessage);
                // The two flags are set together so the next button tap takes the start-over path.
                mIsResetPasswordSuccess = false;
                mIsResetPasswordAttempted = true;
            }
        });
    }

    /**
     * Resets the ui during a successful reset password host submission. Current
     * behavior:
     * <ul>
     * <li>Set dialog-cancellable to <code>true</code></li>
     * <li>Update {@link #mResetPasswordButton} to allow the user to dismiss the
     * dialog</li>
     * <li>Hide {@link #mEmailField}</li>
     * <li>Hide {@link #mResettingPasswordProgressBar}</li>
     * <li>Show {@link #mResetPasswordResult} to provide reset-success feedback
     * to the user</li>
     * </ul>
     */
    private void updateUiOnResetSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                setCancelable(true);
                mResetPasswordButton.setEnabled(true);
                mResetPasswordButton.setText(R.string.s8_29);
                mEmailField.setVisibility(View.GONE);
                mResettingPasswordProgressBar.setVisibility(View.GONE);
                mResetPasswordResult.setVisibility(View.VISIBLE);
                mResetPasswordResult.setText(R.string.s13_03);
                // With both flags true, the next button tap dismisses the dialog.
                mIsResetPasswordSuccess = true;
                mIsResetPasswordAttempted = true;
            }
        });
    }

    /**
     * Prepares the ui to resume a reset password operation. Current behavior:
     * <ul>
     * <li>Set dialog-cancellable to <code>true</code></li>
     * <li>Update {@link #mResetPasswordButton} to indicate form submission</li>
     * <li>Show {@link #mEmailField}</li>
     * <li>Hide {@link #mResettingPasswordProgressBar}</li>
     * <li>Hide {@link #mResetPasswordResult}</li>
     * </ul>
     */
    private void updateUiOnResetStartOver() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                setCancelable(true);
                mResetPasswordButton.setEnabled(true);
                mResetPasswordButton
                        .setText(R.string.btn_resetPasswordDialogFragment_reset);
                mEmailField.setVisibility(View.VISIBLE);
                mResettingPasswordProgressBar.setVisibility(View.GONE);
                mResetPasswordResult.setVisibility(View.GONE);
                mIsResetPasswordSuccess = false;
                // Clearing both flags returns onClick to the submit path, so the next tap
                // validates and sends again.
                mIsResetPasswordAttempted = false;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other result code is ignored, because no request sent here uses another code.
        switch (resultCode) {
        case ConstantsApp.REQUEST_RESET_PASSWORD:

            // A missing EXTRA_ERROR_RESPONSE reads as 0, which falls to the default failure
            // branch.
            switch (resultData
                    .getInt("EXTRA_ERROR_RESPONSE")) {

            // Only SERVICE_ERROR_CODE_SUCCESS is treated as success; every other value, known or
            // not, shows the service's error message.
            case ConstantsApp.SERVICE_ERROR_CODE_SUCCESS:
                // The isAdded check prevents getActivity from returning null when a result arrives
                // after the dialog is detached.
                if (isAdded()) {
                    updateUiOnResetSuccess();
                }
                break;

            case ConstantsApp.SERVICE_ERROR_CODE_IOEXCEPTION:
                if (isAdded()) {
                    updateUiOnResetFail(resultData
                            .getString("EXTRA_ERROR_MESSAGE"));
                }
                break;

            case ConstantsApp.SERVICE_ERROR_CODE_EXCEPTION:
                if (isAdded()) {
                    updateUiOnResetFail(resultData
                            .getString("EXTRA_ERROR_MESSAGE"));
                }
                break;

            default:
                if (isAdded()) {
                    updateUiOnResetFail(resultData
                            .getString("EXTRA_ERROR_MESSAGE"));
                }
            }
        }
    }
}
