/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd: a non-empty ad unit id loads, an empty one fails
 * with no fill; show() reports shown, one reward, then dismissed. All callbacks come on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback mCallback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty())
                callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId));
            else
                callback.onAdLoaded(new RewardedAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** The callback is read when each event is delivered, so one cleared meanwhile hears nothing. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mCallback != null)
                mCallback.onAdShowedFullScreenContent();
        });
        handler.post(() -> listener.onUserEarnedReward(new RewardItem("reward", 1)));
        handler.post(() -> {
            if (mCallback != null)
                mCallback.onAdDismissedFullScreenContent();
        });
    }
}
