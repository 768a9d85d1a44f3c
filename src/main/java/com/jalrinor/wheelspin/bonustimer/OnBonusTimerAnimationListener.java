/*
 * Called by BonusTimer to start the animation when the bonus is ready.
 */
package com.jalrinor.wheelspin.bonustimer;

public interface OnBonusTimerAnimationListener {
    void startBonusTimerAnimation();
}
