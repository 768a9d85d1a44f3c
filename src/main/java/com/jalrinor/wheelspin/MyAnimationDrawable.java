/*
 * Steps through frames at one fixed interval: run() moves to the next frame, wraps to 0 after the
 * last, and reschedules itself mDuration ms later, ignoring each frame's own duration. setDuration
 * cancels any pending step, shows the current frame again and restarts the timing.
 */
package com.jalrinor.wheelspin;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

public class MyAnimationDrawable extends AnimationDrawable {

    private int mCurrentFrame = 0;
    private volatile int mDuration;

    @Override
    public void run() {
        int numberOfFrames = getNumberOfFrames();
        mCurrentFrame++;
        if (mCurrentFrame >= numberOfFrames) {
            mCurrentFrame = 0;
        }

        selectDrawable(mCurrentFrame);

        scheduleSelf(this, SystemClock.uptimeMillis() + mDuration);
    }

    public void setDuration(int duration) {
        mDuration = duration;
        unscheduleSelf(this);
        selectDrawable(mCurrentFrame);
        scheduleSelf(this, SystemClock.uptimeMillis() + duration);
    }


}
