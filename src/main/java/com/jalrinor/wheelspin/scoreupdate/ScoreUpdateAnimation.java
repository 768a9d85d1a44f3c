/*
 * Counts a ScoreTextView from one score to another, one VALUE_STEP per MILLIS_PERIOD milliseconds,
 * and then notifies the OnScoreUpdateListener. setRange must run before update, because update
 * reads the scaled start and end values that setRange stores through checkValue. The ValueAnimator
 * that update creates is kept, so stopAnimation can end it early.
 */
package com.jalrinor.wheelspin.scoreupdate;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.customview.ScoreTextView;

public class ScoreUpdateAnimation {
    private int mStartValue;
    private int mEndValue;
    private OnScoreUpdateListener mOnScoreUpdateListener;
    private ValueAnimator mValueAnimator;

    /**
     * Scores are animated in units of this size: checkValue divides by it and the update listener
     * multiplies back, so the last two digits are not shown while counting.
     */
    private static final int VALUE_STEP = 100;
    private static final int MILLIS_PERIOD = 100;

    public ScoreUpdateAnimation(OnScoreUpdateListener onScoreUpdateListener) {
        mOnScoreUpdateListener = onScoreUpdateListener;
    }

    public void setRange(BigNumber startValue, BigNumber endValue) {
        mStartValue = checkValue(startValue);
        mEndValue = checkValue(endValue);
    }

    /**
     * end() jumps the animator to its final value, so the last update and onAnimationEnd still run
     * and the listener is still notified.
     */
    public void stopAnimation() {
        if (mValueAnimator != null) {
            mValueAnimator.end();
        }
    }

    public void update(final ScoreTextView scoreTextView) {
        // Equal values, including the zero defaults when setRange was never called, start no
        // animator, so the listener is never notified.
        if (mEndValue == mStartValue) {
            return;
        }

        mValueAnimator = new ValueAnimator();
        mValueAnimator.setIntValues(mStartValue, mEndValue);
        // One MILLIS_PERIOD per step: 1000 to 1500 becomes 10 to 15 after checkValue, so the 5
        // steps take 500 ms. The long cast keeps the product from overflowing int.
        mValueAnimator.setDuration(Math.abs(mEndValue - mStartValue) * (long) MILLIS_PERIOD);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                             @Override
                                             public void onAnimationUpdate(ValueAnimator animation) {
                                                 int currInt = (int) animation.getAnimatedValue();
                                                 // Turns the step count back into a score, so 15
                                                 // becomes 1500.
                                                 int scaled = VALUE_STEP * currInt;
                                                 BigNumber value = new BigNumber(scaled);
                                                 scoreTextView.setText(value);
                                             }
                                         }
        );
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mOnScoreUpdateListener.onScoresUpdateFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mValueAnimator.start();
    }

    // Clamps the value into the int range and scales it down by VALUE_STEP
    public int checkValue(BigNumber value) {
        BigNumber maxInteger = new BigNumber(Integer.MAX_VALUE);
        BigNumber minInteger = new BigNumber(Integer.MIN_VALUE);
        int integerValue;
        if (value.compareTo(minInteger) < 0) {
            integerValue = 0;
        } else if (value.compareTo(maxInteger) < 0) {
            integerValue = Integer.parseInt(value.toString());
        } else {
            integerValue = Integer.MAX_VALUE;
        }

        // Integer division truncates, so 12345 becomes 123, which update later shows as 12300.
        return integerValue / VALUE_STEP;
    }
}
