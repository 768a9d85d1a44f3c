/*
 * Callback fired when the coins-fall dialog has been dismissed.
 */
package com.jalrinor.wheelspin.dialogs.coinsfall;

public interface OnCoinsFallDismissListener
{
    void onCoinsFallDialogDismissed();
}
