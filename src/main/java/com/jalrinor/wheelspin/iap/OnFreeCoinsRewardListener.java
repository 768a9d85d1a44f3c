/*
 * Callback that receives a free-coin reward amount and its sources value.
 */
package com.jalrinor.wheelspin.iap;

public interface OnFreeCoinsRewardListener {
    void onFreeCoinsRewarded(int rewardAmount, int sources);
}
