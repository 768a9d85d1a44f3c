/*
 * Switches the top wheel and jackpot display between regular and multiplier modes by comparing
 * values against two thresholds, and remembers which mode was chosen last. The listener must be
 * set before either update method runs.
 */
package com.jalrinor.wheelspin.topwheel;

import com.jalrinor.wheelspin.BigNumber;

public class TopWheelMultiplierManager {
    /**
     * Values from THRESHOLD_UP to just below this count for both methods, so 500000 sets
     * multiplier mode through updateWheelUp and regular mode through updateWheelDown.
     */
    private static final long THRESHOLD_DOWN = 1000000;
    private static final long THRESHOLD_UP = 100000;
    private OnTopWheelChangeListener mOnTopWheelChangeListener;
    private boolean mIsMultiplierBet;

    public void setOnTopWheelChangeListener(OnTopWheelChangeListener onTopWheelChangeListener) {
        mOnTopWheelChangeListener = onTopWheelChangeListener;
    }

    public void updateWheelDown(BigNumber newValue) {
        BigNumber thresholdDown = new BigNumber(THRESHOLD_DOWN);
        if (newValue.compareTo(thresholdDown) < 0) {
            mOnTopWheelChangeListener.showRegularTopWheel();
            mOnTopWheelChangeListener.showRegularJackpotText();
            mIsMultiplierBet = false;
        }
    }

    public void updateWheelUp(long newValue) {
        if (newValue >= THRESHOLD_UP) {
            mOnTopWheelChangeListener.showTopWheelWithMultiplier();
            mOnTopWheelChangeListener.showJackpotWithMultiplier();
            mIsMultiplierBet = true;
        }

    }

    public boolean isMultiplierBet() {
        return mIsMultiplierBet;
    }
}
