/*
 * Builds view animations: a shared fade animation loaded once from resources, and a repeating
 * blink created on demand.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalrinor.wheelspin.R;

public class Animations {
    private Animation mFadeInFadeOutAnimation;

    public Animations(Context context) {
        mFadeInFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein_fadeout);
    }

    /**
     * Fades alpha from 0 to 1 over period milliseconds and back again, repeating until cancelled.
     */
    public Animation blinkTimerAnimation(int period) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(period);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }

    public void fadeIn(View view) {
        // The same Animation instance is reused on every call, and the view becomes visible as
        // soon as the animation starts.
        view.startAnimation(mFadeInFadeOutAnimation);
        view.setVisibility(View.VISIBLE);
    }
}
