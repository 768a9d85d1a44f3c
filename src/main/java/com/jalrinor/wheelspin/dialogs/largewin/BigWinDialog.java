/*
 * Big-win variant of the large-win popup: it supplies the big-win splash image and zoom animation.
 * It also shows a native ad, but only when the global ads policy and a remote-config switch both
 * allow it.
 */
package com.jalrinor.wheelspin.dialogs.largewin;

import android.content.Context;
import android.widget.ImageView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.iap.AdsPolicy;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class BigWinDialog extends LargeWinDialog{


    public BigWinDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupImage(ImageView image) {
        image.setBackgroundResource(R.drawable.splash_bigwin);
    }

    @Override
    protected String getAdUnitId() {
        return RemoteConfigManager.getInstance().getBigWinNativeAdvancedAdUnitId();
    }

    @Override
    protected boolean shouldShowAd() {
        boolean bigWinAdOnOff = RemoteConfigManager.getInstance().shouldShowBigwinNativeAd();
        // Both conditions must hold; either one being off suppresses the ad load entirely.
        return AdsPolicy.doShowAds() && bigWinAdOnOff;
    }

    @Override
    protected int getAnimationId() {
            return R.anim.zoom_in_big_win;
    }

}
