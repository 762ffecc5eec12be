// Stand-in for the Facebook SDK's LoginManager: log-in hands a token to the registered callback, without any sign-in service.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final String TOKEN = "stand-in-facebook-token";
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Succeeds at once with the fixed TOKEN, whereas the SDK shows a login screen and reports back
     * through CallbackManager.
     */
    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken(TOKEN);
        AccessToken.setCurrentAccessToken(accessToken);
        if (mCallback != null) {
            mCallback.onSuccess(new LoginResult(accessToken));
        }
    }
}
