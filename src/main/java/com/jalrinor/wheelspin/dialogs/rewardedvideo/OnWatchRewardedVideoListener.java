/*
 * Choices a user can make in the rewarded-video offer popup.
 */
package com.jalrinor.wheelspin.dialogs.rewardedvideo;

public interface OnWatchRewardedVideoListener {
    void onWatchNow();
    void onNotNow();
    void onNoMoreAds();
}
