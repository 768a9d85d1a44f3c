/*
 * Jackpot variant of the large-win popup: it supplies the jackpot splash image and zoom animation,
 * and it never requests a native ad.
 */
package com.jalrinor.wheelspin.dialogs.largewin;

import android.content.Context;
import android.widget.ImageView;

import com.jalrinor.wheelspin.R;

public class JackpotDialog extends LargeWinDialog{


    public JackpotDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupImage(ImageView image) {
        image.setBackgroundResource(R.drawable.splash_jackpot);
    }

    @Override
    protected String getAdUnitId() {
        // Never read, because shouldShowAd returns false and the loader is never built.
        return null;
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    protected int getAnimationId() {
        return R.anim.zoom_in_jackpot;
    }

}
