/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: a non-empty ad unit id loads, an empty one
 * fails with no fill; show() reports shown then dismissed. All callbacks come on the main looper.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty())
                callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId));
            else
                callback.onAdLoaded(new InterstitialAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** The callback is read when each event is delivered, so one cleared meanwhile hears nothing. */
    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mCallback != null)
                mCallback.onAdShowedFullScreenContent();
        });
        handler.post(() -> {
            if (mCallback != null)
                mCallback.onAdDismissedFullScreenContent();
        });
    }
}
