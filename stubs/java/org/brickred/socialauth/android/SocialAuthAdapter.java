// Stand-in for socialauth's SocialAuthAdapter: authorize() completes at once with a fixed access grant, without any sign-in service.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

public class SocialAuthAdapter {
    public static final String ACCESS_KEY = "stand-in-access-key";
    public static final String ACCESS_SECRET = "stand-in-access-secret";

    public enum Provider {
        TWITTER
    }

    public static class AccessGrant {

        public String getKey() {
            return ACCESS_KEY;
        }

        public String getSecret() {
            return ACCESS_SECRET;
        }
    }

    public static class AuthProvider {

        public AccessGrant getAccessGrant() {
            return new AccessGrant();
        }
    }

    private final DialogListener mListener;
    private AuthProvider mCurrentProvider;

    public SocialAuthAdapter(DialogListener listener) {
        mListener = listener;
    }

    /**
     * Both ignore their arguments; the real adapter records the provider's logo and callback URL.
     */
    public void addProvider(Provider provider, int logo) {
    }

    public void addCallBack(Provider provider, String callBack) {
    }

    public void authorize(Context context, Provider provider) {
        mCurrentProvider = new AuthProvider();
        Bundle values = new Bundle();
        values.putString("provider", provider.name().toLowerCase(Locale.US));
        mListener.onComplete(values);
    }

    public AuthProvider getCurrentProvider() {
        return mCurrentProvider;
    }
}
