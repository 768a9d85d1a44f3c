/* Stand-in for the Google Mobile Ads SDK's LoadAdError: the error given when an ad fails to load. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code 3 is the SDK's "no fill". */
    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(3, "No fill for ad unit id '" + adUnitId + "'");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
