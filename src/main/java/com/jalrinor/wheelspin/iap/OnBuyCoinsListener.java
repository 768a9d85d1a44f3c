/*
 * Callback raised when the user asks to buy coins.
 */
package com.jalrinor.wheelspin.iap;

public interface OnBuyCoinsListener {
    void onBuyCoins();
}
