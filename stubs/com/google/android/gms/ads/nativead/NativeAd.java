/* Stand-in for the Google Mobile Ads SDK's NativeAd: plain text assets. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;

    /**
     * The SDK's NativeAd is abstract; this stub builds one directly from three strings.
     */
    public NativeAd(String headline, String body, String callToAction) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
