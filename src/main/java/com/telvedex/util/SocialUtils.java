/*
 * Starts a Twitter sign-in through the SocialAuth adapter and reports the outcome to the caller's
 * listener. loginUsingTwitter builds a new adapter around a response listener, registers the
 * provider and callback URL, then authorizes. The listener's onComplete later reads the access
 * grant from that same static adapter, so a newer login replaces the adapter an earlier flow would
 * read. On success the token and secret are stored in LocalData before callbackSuccess; back,
 * cancel, errors and exceptions each end in callbackFail.
 */
package com.telvedex.util;

import android.content.Context;
import android.os.Bundle;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public class SocialUtils {
    /**
     * The log tag takes the nested listener's simple name and is shared by both classes.
     */
    private static final String           TAG                = ResponseSocialAuthListener.class.getSimpleName();
    private static       SocialAuthAdapter mSocialAuthAdapter = null;

    public static void loginUsingTwitter(Context context, LoginTwitterListener listener) {
        // Each call replaces the static adapter, and the listener keeps the caller's context and
        // listener.
        mSocialAuthAdapter = new SocialAuthAdapter(new ResponseSocialAuthListener(context, listener));
        mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
        mSocialAuthAdapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
        mSocialAuthAdapter.authorize(context, SocialAuthAdapter.Provider.TWITTER);
    }

    public static class ResponseSocialAuthListener implements DialogListener {
        private static final String           PROVIDER_NAME_TWITTER = "twitter";
        private              LoginTwitterListener mListener         = null;
        private              Context          mContext              = null;

        public ResponseSocialAuthListener(Context context, LoginTwitterListener listener) {
            this.mContext = context;
            this.mListener = listener;
        }

        @Override
        public void onBack() {
            ApplicoLogger.e(TAG, "Dialog Closed by pressing Back Key");
            mListener.callbackFail("Dialog Closed by pressing Back Key");
        }

        @Override
        public void onCancel() {
            ApplicoLogger.e(TAG, "Authentication Cancelled");
            mListener.callbackFail("Authentication Cancelled");
        }

        @Override
        public void onComplete(Bundle values) {
            String providerName = values.getString("provider");

            ApplicoLogger.d(TAG, "Provider Name = " + providerName);
            // Completions naming any other provider send no callback to the listener at all.
            if (providerName.equals(PROVIDER_NAME_TWITTER)) {
                try {
                    // The dialog is reported as passed before the grant is read, so if reading or
                    // storing fails, callbackFail follows this call.
                    mListener.callbackPassDialog();
                    /**		Access Token		**/
                    String accessToken = mSocialAuthAdapter.getCurrentProvider().getAccessGrant().getKey();
                    /**			Access Token Secret				**/
                    String accessTokenSecret = mSocialAuthAdapter.getCurrentProvider().getAccessGrant().getSecret();
                    // Whatever reads the saved session back must use these same key strings.
                    LocalData.putString("PREFS_TWITTER_ACCESS_TOKEN", accessToken);
                    LocalData.putString("PREFS_TWITTER_ACCESS_SECRET_TOKEN", accessTokenSecret);
                    mListener.callbackSuccess();
                }
                catch (Exception e) {
                    ApplicoLogger.e(TAG, e.getMessage());
                    // getMessage can be null, in which case the listener receives null as the
                    // failure value.
                    mListener.callbackFail(e.getMessage());
                }
            }
        }

        @Override
        public void onError(SocialAuthError error) {
            ApplicoLogger.e(TAG, "Authentication Error: " + error.getMessage());
            mListener.callbackFail(error.getMessage());
        }
    }

    /**
     * callbackFail gets an Object, here always a message string or null.
     */
    public interface LoginTwitterListener{
        void callbackFail(Object o);
        void callbackSuccess();
        void callbackPassDialog();
    }
}
