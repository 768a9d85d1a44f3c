/*
 * Makes an ImageView blink by setting as its background a looping MyAnimationDrawable that
 * alternates the btn_spin and spin_glow drawables. The constructor loads both frames, derives the
 * frame time from rate, then builds the animation, in that order, because the animation needs both
 * frames and the duration. glow() installs and starts the animation; stop() halts it and puts the
 * plain first frame back as the background.
 */
package com.jalrinor.wheelspin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Makes the Spin button glow by alternating its normal and glowing drawables.
 */
public class ImgViewGlower {

    private Drawable mFrameOne, mFrameTwo;
    private ImageView mImageView;
    private MyAnimationDrawable mAnimationDrawable;
    private int mDuration;
    public ImgViewGlower(ImageView view, double rate) {
        mImageView = view;
        initFrames(mImageView.getContext());
        calcDuration(rate);
        initAnimationDrawable();
    }

    private void initFrames(Context context) {
        mFrameOne = ContextCompat.getDrawable(context, R.drawable.btn_spin);
        mFrameTwo = ContextCompat.getDrawable(context, R.drawable.spin_glow);
    }

    /**
     * The frame time works out to 1250 / rate ms, so a rate of 1.0 gives 1250 ms and 2.5 gives 500
     * ms; a rate of 0 makes the double infinite, and the cast turns that into Integer.MAX_VALUE.
     */
    private void calcDuration(double rate) {
        // frame duration shrinks as the rate grows
        mDuration = (int)(((1 / (rate * 2.0)) * 2500.0));
    }

    private void initAnimationDrawable() {
        mAnimationDrawable = new MyAnimationDrawable();
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.addFrame(mFrameOne, mDuration);
        mAnimationDrawable.addFrame(mFrameTwo, mDuration);
        // The same value drives MyAnimationDrawable's own fixed-interval loop, which takes over
        // from the per-frame times added above.
        mAnimationDrawable.setDuration(mDuration);
    }

    /**
     * The animation schedules its frames through the view it is attached to, so the background is
     * set before start() is called.
     */
    public void glow() {
        setBackgroundCompat(mImageView, mAnimationDrawable);
        mAnimationDrawable.start();
    }

    public void stop() {
        mAnimationDrawable.stop();
        setBackgroundCompat(mImageView, mFrameOne);
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
