/*
 * Rewarded ad callbacks: reward earned and load or show failure, besides onClosed.
 */
package com.jalrinor.wheelspin.mediation;

public interface OnRewardedVideoListener extends OnMediationListener
{
    public void onRewarded();
    public void onFailedToLoad();
}
