/* Stand-in for the Google Mobile Ads SDK's AdError: an error code and message. */
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mCode + ", message=" + mMessage + "}";
    }
}
