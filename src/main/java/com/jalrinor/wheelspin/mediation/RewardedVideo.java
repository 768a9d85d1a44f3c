/*
 * Loads and shows an AdMob rewarded ad with Vungle extras from remote config, using the same play
 * and preload pattern as Interstitial. A failed load or failed show calls onFailedToLoad on the
 * rewarded listener and does not tell the popup dismiss listener. Only a dismissal notifies both
 * listeners. Nothing preloads after a dismissal, so the next play loads on demand behind the
 * progress dialog. The reward is reported through the OnUserEarnedRewardListener handed to show,
 * which forwards it to the rewarded listener.
 */
package com.jalrinor.wheelspin.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

public class RewardedVideo extends Advertisement
{
    /**
     * Null means no ad is ready; it is set on load and cleared when a showing ends or fails.
     */
    private RewardedAd mRewardedVideoAd;
    private OnRewardedVideoListener mRewardedVideoListener;

    public RewardedVideo(Context context, String id)
    {
        super(context, id);
    }

    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback()
    {
        @Override
        public void onAdFailedToLoad(LoadAdError adError)
        {
            Log.d("info23", adError.getMessage());
            // mShowWhenLoaded is not cleared here, so if play was waiting, the next successful
            // load from any later preload plays at once.
            mRewardedVideoAd = null;
            hideProgressDialogIfShowing();

            // Sent for failures of both plain preloads and loads that play is waiting for.
            if(mRewardedVideoListener != null)
                mRewardedVideoListener.onFailedToLoad();
        }

        @Override
        public void onAdLoaded(RewardedAd ad)
        {
            Log.d("info23", "Rewarded ad loaded");
            mRewardedVideoAd = ad;
            // Attached per ad because each load delivers a new ad object.
            mRewardedVideoAd.setFullScreenContentCallback(contentCallback);
            hideProgressDialogIfShowing();

            if(mShowWhenLoaded)
            {
                mShowWhenLoaded = false;
                play();
            }

        }
    };


    private final FullScreenContentCallback contentCallback = new FullScreenContentCallback()
    {
        @Override
        public void onAdDismissedFullScreenContent()
        {
            Log.d("info23", "Rewarded ad dismissed fullscreen content");
            // Dropping the ad means the next play must load again, since no replacement is
            // preloaded.
            mRewardedVideoAd = null;

            if(mRewardedVideoListener != null)
                mRewardedVideoListener.onClosed();

            if(mOnPopupableDismissListener != null)
                mOnPopupableDismissListener.onDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError)
        {
            // Called when ad fails to show. The ad is dropped and the listener told, as for a
            // failed load.
            Log.d("info23", "Rewarded ad failed to show fullscreen content: "+adError);
            // The popup dismiss listener is not told here, unlike on dismissal.
            mRewardedVideoAd = null;

            if(mRewardedVideoListener != null)
                mRewardedVideoListener.onFailedToLoad();
        }

        @Override
        public void onAdImpression()
        {
            Log.d("info23", "Rewarded ad impressed");
        }

        @Override
        public void onAdShowedFullScreenContent()
        {
            Log.d("info23", "Rewarded showed fullscreen content");
        }
    };


    @Override
    public void preload()
    {
        String placementID =  RemoteConfigManager.getInstance().getVunglePlacementIdRewardedVideo();
        String[] placementIDArray = new String[]{placementID};
        Bundle extras = new VungleExtrasBuilder(placementIDArray).setPlayingPlacement(placementID).build();
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle( VungleAdapter.class, extras).build();
        RewardedAd.load(mContext, mAdId, request, loadCallback);
    }


    @Override
    public void play()
    {
        if(mRewardedVideoAd != null)
        {
            Activity activity = scanForActivity(mContext);
            // The reward listener is passed with each show rather than stored on the ad.
            mRewardedVideoAd.show(activity, onRewardedVideoListener);
        }

        else
        {
            // The flag makes onAdLoaded call play again after the request completes.
            mShowWhenLoaded = true;
            showProgressDialog();
            preload();
        }
    }


    /**
     * Distinct from mRewardedVideoListener; it only forwards earned rewards to it when it is set.
     */
    private final OnUserEarnedRewardListener onRewardedVideoListener = new OnUserEarnedRewardListener()
    {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem)
        {
            Log.d("info23", "Rewarded earned: "+rewardItem);

            if(mRewardedVideoListener != null)
                mRewardedVideoListener.onRewarded();
        }
    };


    @Override
    public void setMediationListener(OnMediationListener listener)
    {
        // Casts, so a listener that is not an OnRewardedVideoListener throws ClassCastException;
        // null is accepted.
        mRewardedVideoListener = (OnRewardedVideoListener)listener;
    }


    @Override
    public void detachListeners()
    {
        if(mRewardedVideoAd != null)
            mRewardedVideoAd.setFullScreenContentCallback(null);

        // With the listener cleared, rewards, failures and closes are no longer forwarded.
        mRewardedVideoListener = null;
    }


    @Override
    public void pause(Context context)
    {
        // Only hides the dialog; a pending mShowWhenLoaded still plays when the load finishes.
        dismissProgressDialog();
    }


    @Override
    public void resume(Context context)
    {}
}
