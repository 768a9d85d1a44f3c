/*
 * Single-method callback for a bet-max-and-spin request, without any dismiss callback.
 */
package com.jalrinor.wheelspin.dialogs.betincreaseddialog;

public interface OnBetIncreasedDialogListener {
    void onBetMaxAndSpin();
}
