/*
 * Turns the sign-up form into a User, sends it to AsicsService as an intent, and handles the
 * answer that comes back through a result receiver. onCreateView finds the form fields, wires the
 * button and builds the receiver, so a sign-up can only start once the view and the receiver both
 * exist. performSignUp reads the fields and starts the service. onReceiveResult shows a dialog
 * and, on success, switches the main content.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telvedex.data.objects.User;
import com.telvedex.myasics.helper.AsicsActions;
import com.telvedex.myasics.utils.DefaultResultReceiver;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.myasics.service.AsicsService;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.ConstantsApp;

/**
 * The sign-up screen: sends a new account to AsicsService, shows the server's answer and, once the
 * account is made, returns to the MyASICS screen.
 */
public class SignUpFragment extends BaseFragment implements DefaultResultReceiver.Callbacks {

    private EditText mEmailField;
    private EditText mPasswordField;
    private CheckBox mPromotionalEmailBox;
    private CheckBox mTermsBox;
    private DefaultResultReceiver mResultReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        mEmailField = (EditText) view.findViewById(R.id.edttxt_signupFragment_email);
        mPasswordField = (EditText) view.findViewById(R.id.edttxt_signupFragment_password);
        mPromotionalEmailBox = (CheckBox) view.findViewById(R.id.chkbox_signupFragment_promotional_email);
        mTermsBox = (CheckBox) view.findViewById(R.id.chkbox_signupFragment_terms);
        view.findViewById(R.id.btn_signupFragment_signup).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performSignUp();
            }
        });
        // The receiver is built with a Handler on the main looper, the thread that the dialog and
        // the content switch in onReceiveResult need.
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);
        return view;
    }

    private void performSignUp() {
        User user = new User();
        // Only the email is trimmed; the password is sent as typed, so any spaces in it are kept.
        user.setEmailAddress(mEmailField.getText().toString().trim());
        user.setPassword(mPasswordField.getText().toString());
        user.setReceivePromotionalEmail(mPromotionalEmailBox.isChecked());
        user.setAcceptTermsAndConditions(mTermsBox.isChecked());

        // The request is made of string-keyed extras: the user, the client ID and secret held by
        // the hosting MainControlling, request code 4, and the receiver that carries the answer
        // back.
        Intent intent = new Intent(getActivity(), AsicsService.class);
        intent.setAction(AsicsActions.ACTION_POST_REGISTER_NEW_USER);
        intent.putExtra("EXTRA_USER_OBJECT", user);
        intent.putExtra("EXTRA_CLIENT_ID", mMainControlling.mClientID);
        intent.putExtra("EXTRA_CLIENT_SECRET", mMainControlling.mClientSecret);
        intent.putExtra("EXTRA_REQUEST_CODE", 4);
        intent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
        getActivity().startService(intent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // An answer can arrive after the fragment has been detached, and getString would then
        // throw, so the answer is dropped.
        if (!isAdded()) {
            return;
        }
        // Success is read from the EXTRA_ERROR_RESPONSE extra, not from resultCode; if that key is
        // missing, getInt returns 0.
        if (resultData.getInt("EXTRA_ERROR_RESPONSE") == ConstantsApp.SERVICE_ERROR_CODE_SUCCESS) {
            showSingleButtonAlertDialog(R.string.item_signup, R.string.signup_done, R.string.s8_29, Utility.DIALOG_TYPE.DO_NOTHING);
            // The success dialog is shown first, and then the content switches to the screen named
            // by string s0_39.
            mMainControlling.switchContent(getString(R.string.s0_39));
        } else {
            // When the service sends no message, the generic text s0_72 is shown in its place.
            String error = resultData.getString("EXTRA_ERROR_MESSAGE");
            showSingleButtonAlertDialog(getString(R.string.s10_17), error != null ? error : getString(R.string.s0_72),
                    getString(R.string.s8_29), Utility.DIALOG_TYPE.DO_NOTHING);
        }
    }
}
