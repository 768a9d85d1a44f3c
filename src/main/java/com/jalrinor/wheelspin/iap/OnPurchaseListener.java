/*
 * Callback that asks for the given purchase item to be bought.
 */
package com.jalrinor.wheelspin.iap;

public interface OnPurchaseListener {
    void purchase(BasePurchaseItem purchaseItem);
}
