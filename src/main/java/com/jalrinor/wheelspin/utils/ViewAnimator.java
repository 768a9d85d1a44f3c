package com.jalrinor.wheelspin.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalrinor.wheelspin.R;

public class ViewAnimator {
    /**
     * Loads a new animation on each call, so views animate independently.
     */
    public void fadeInFadeOutAnimate(View textView) {
        Animation anim = AnimationUtils.loadAnimation(textView.getContext(), R.anim.fadein_fadeout);
        textView.startAnimation(anim);
    }
}
