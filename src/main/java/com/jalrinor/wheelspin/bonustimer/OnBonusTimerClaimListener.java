/*
 * Callback pair for claiming the timer bonus or putting it off.
 */
package com.jalrinor.wheelspin.bonustimer;

public interface OnBonusTimerClaimListener {
    void onClaimBonusTimer();
    void onPostponeClaimBonusTimer();
}
