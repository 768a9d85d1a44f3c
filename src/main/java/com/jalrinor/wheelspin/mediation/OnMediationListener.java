/*
 * Shared ad callback; ad classes call onClosed when their ad ends.
 */
package com.jalrinor.wheelspin.mediation;

public interface OnMediationListener
{
    public void onClosed();
}
