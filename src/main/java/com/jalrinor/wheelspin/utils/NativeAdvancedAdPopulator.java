package com.jalrinor.wheelspin.utils;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalrinor.wheelspin.R;

/**
 * Fills a native_ad_install view with a native ad's text and registers its views with the ad view.
 */
public class NativeAdvancedAdPopulator {
    /**
     * Fills the ad_headline, ad_body and ad_call_to_action views from the ad's text, then
     * registers those views and the ad with the NativeAdView. The view must come from a layout
     * that has those three ids.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        // Called last, after the asset views are registered, so the ad view has its headline, body
        // and button in place when it takes the ad.
        adView.setNativeAd(nativeAd);
    }
}
