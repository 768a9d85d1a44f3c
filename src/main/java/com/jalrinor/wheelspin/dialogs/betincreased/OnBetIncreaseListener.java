/*
 * Callback carrying the amount a bet was raised by, as a long.
 */
package com.jalrinor.wheelspin.dialogs.betincreased;

public interface OnBetIncreaseListener {
	void onBetIncreased(long amount);
}
