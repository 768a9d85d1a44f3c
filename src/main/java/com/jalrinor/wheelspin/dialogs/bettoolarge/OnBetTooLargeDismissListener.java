/*
 * Single no-argument callback named for a bet-too-large dismissal.
 */
package com.jalrinor.wheelspin.dialogs.bettoolarge;

public interface OnBetTooLargeDismissListener {
	void onBetDismissed();
}
