/*
 * Receives the formatted countdown text on each tick and at the end.
 */
package com.jalrinor.wheelspin.bonustimer;

public interface OnBonusTimerListener {
    void onTimerTick(String time);
    void onTimerFinished(String time);
}
