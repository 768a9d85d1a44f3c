package com.jalrinor.wheelspin.dialogs.zerocoins;

/**
 * Callback interface for events in the Zero Coins Dialog.
 */
public interface OnWatchZeroCoinsVideoListener {

    /**
     * Called only while videos remain for today, right before the dialog closes.
     */
    void showZeroCoinsVideo();

    void openBuyCoinsDialog();
}
