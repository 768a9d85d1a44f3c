/*
 * Interstitial callbacks; adds nothing beyond onClosed.
 */
package com.jalrinor.wheelspin.mediation;

public interface OnInterstitialListener extends OnMediationListener
{
}
