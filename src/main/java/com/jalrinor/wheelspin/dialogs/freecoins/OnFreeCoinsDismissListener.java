/*
 * Callback that receives the coin amount credited when the free-coins dialog closes.
 */
package com.jalrinor.wheelspin.dialogs.freecoins;

public interface OnFreeCoinsDismissListener {

    void onFreeCoinsDismissed(long totalCoinsWon);

}
