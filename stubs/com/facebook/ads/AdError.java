// Stand-in for the Facebook Audience Network ad error.
package com.facebook.ads;

public class AdError {

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
