package com.telvedex.myasics.utils;

/**
 * An HTTP error reply; the message is the reply's body.
 */
@SuppressWarnings("serial")
public class WebServiceHttpResponseException extends Exception {

    // the HTTP status code of the reply
    private final int mStatus;

    /**
     * getMessage() returns the body; the status code is kept apart.
     */
    public WebServiceHttpResponseException(int status, String body) {
        super(body);
        mStatus = status;
    }
}
