/*
 * Forwards each result posted to this ResultReceiver to the Callbacks object set through
 * setReceiver. The receiver can be created first and the callbacks attached later.
 */
package com.telvedex.myasics.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * DefaultResultReceiver.java
 * <p/>
 * Default ResultReceiver, with callback interface
 */
public class DefaultResultReceiver extends ResultReceiver {

    public interface Callbacks {

        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Callbacks mCallbacks;

    public void setReceiver(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public DefaultResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that arrives while no callbacks are set is dropped.
        if (mCallbacks != null) {
            mCallbacks.onReceiveResult(resultCode, resultData);
        }
    }
}
