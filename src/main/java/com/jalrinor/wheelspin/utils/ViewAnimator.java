/*
 * Plays the fade animation on a view, loading a fresh Animation each call and leaving visibility
 * unchanged.
 */
package com.jalrinor.wheelspin.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalrinor.wheelspin.R;

public class ViewAnimator {
    public void fadeInFadeOutAnimate(View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein_fadeout);
        view.startAnimation(anim);
    }
}
