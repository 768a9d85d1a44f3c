/*
 * Receives the bet-increased dialog's Spin press and its dismissal.
 */
package com.jalrinor.wheelspin.dialogs.betincreased;

public interface OnBetIncreasedDialogListener {
	void onBetMaxAndSpin();
	void onBetIncreasedDialogDismissed();
}
