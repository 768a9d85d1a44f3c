/*
 * Loads and shows an AdMob interstitial, adding Vungle network extras whose placement ID comes
 * from remote config. play shows a ready ad; otherwise it sets mShowWhenLoaded, shows the progress
 * dialog and preloads. loadCallback then plays the new ad, or on failure reports the popup as
 * closed. contentCallback is attached to each loaded ad. When the ad is dismissed or fails to
 * show, it drops the ad and calls dismiss, which notifies both listeners; after a dismissal it
 * also preloads a replacement.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class Interstitial extends Advertisement
{
    private OnInterstitialListener mInterstitialListener;
    /**
     * Null means no ad is ready; it is set on load and cleared after a showing ends or fails.
     */
    private InterstitialAd         mInterstitialAd = null;


    public Interstitial(Context context, String id)
    {
        super(context, id);
    }


    /**
     * Kept as a field so every preload passes the same callback object.
     */
    private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback()
    {
        @Override
        public void onAdFailedToLoad(LoadAdError adError)
        {
            // Handle the error
            Log.d("info23", "The ad failed to load");
            // A failed load that play() waits for still reports dismissal, so both the interstitial
            // listener and the popup listener learn this popup is over. A failed preload reports
            // nothing.
            mInterstitialAd = null;
            hideProgressDialogIfShowing();
            // Only a load that play is waiting for reports a close; a plain preload failure leaves
            // both listeners untold.
            if(mShowWhenLoaded)
            {
                mShowWhenLoaded = false;
                dismiss();
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd ad)
        {
            Log.d("info23", "The ad loaded");
            mInterstitialAd = ad;
            // Attached per ad because each load delivers a new ad object.
            mInterstitialAd.setFullScreenContentCallback(contentCallback);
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
            // Called when fullscreen content is dismissed.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            Log.d("info23", "The ad was dismissed");
            mInterstitialAd = null;
            // Loads the next ad in advance, so the following play can show at once without the
            // progress dialog.
            preload();
            dismiss();

        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError)
        {
            // Called when fullscreen content failed to show. The ad is dropped and the close
            // reported, as for a failed load.
            Log.d("info23", "The ad failed to show");
            mInterstitialAd = null;
            dismiss();

        }

        @Override
        public void onAdShowedFullScreenContent()
        {
            // Called when fullscreen content is shown.
            Log.d("info23", "The ad was shown");


        }
    };


    /**
     * The interstitial listener is told first, then the popup listener. Either may be null, for
     * example when play was called directly rather than through showPopup.
     */
    private void dismiss()
    {
        if(mInterstitialListener != null)
            mInterstitialListener.onClosed();

        if(mOnPopupableDismissListener != null)
            mOnPopupableDismissListener.onDismissed();
    }


    @Override
    public void play()
    {
        Activity activity = scanForActivity(mContext);

        if(mInterstitialAd != null)
            mInterstitialAd.show(activity);

        else
        {
            // The flag must be set so that onAdLoaded calls play again once the request completes.
            mShowWhenLoaded = true;
            showProgressDialog();
            preload();
        }
    }


    @Override
    public void preload()
    {

        // The one remote-config ID is both the only placement in the array and the playing
        // placement.
        String placementIDIntrestitial =  RemoteConfigManager.getInstance().getVunglePlacementIdIntrestitial();
        String[] placementIDArray = new String[]{placementIDIntrestitial};
        Bundle extras = new VungleExtrasBuilder(placementIDArray).setPlayingPlacement(placementIDIntrestitial).build();
       AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle( VungleInterstitialAdapter.class, extras).build();
       InterstitialAd.load(mContext, mAdId, request, loadCallback);
    }


    @Override
    public void setMediationListener(OnMediationListener listener)
    {
        // Casts, so a listener that is not an OnInterstitialListener throws ClassCastException;
        // null is accepted.
        mInterstitialListener = (OnInterstitialListener)listener;
    }


    @Override
    public void detachListeners()
    {
        // Without the content callback, a later dismissal no longer triggers preload or dismiss.
        if(mInterstitialAd != null)
            mInterstitialAd.setFullScreenContentCallback(null);

        if(mInterstitialListener != null)
            mInterstitialListener = null;
    }


    @Override
    public void pause(Context context)
    {
        // Only hides the dialog; mShowWhenLoaded stays set, so a load that finishes later still
        // plays.
        dismissProgressDialog();
    }


    @Override
    public void resume(Context context)
    {}
}
