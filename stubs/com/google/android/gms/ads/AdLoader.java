/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader (native ads): a non-empty ad unit id gives a
 * native ad whose text comes from that id, an empty one fails with no fill; both on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                if (mAdListener != null)
                    mAdListener.onAdFailedToLoad(LoadAdError.noFill(mAdUnitId));
                return;
            }
            if (mNativeAdListener != null)
                mNativeAdListener.onNativeAdLoaded(
                        new NativeAd(mAdUnitId, "Native ad for " + mAdUnitId, "Open"));
            if (mAdListener != null)
                mAdListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
