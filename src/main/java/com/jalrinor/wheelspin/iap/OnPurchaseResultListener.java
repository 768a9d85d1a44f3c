/*
 * Reports a purchase's outcome: success with its item, or an error.
 */
package com.jalrinor.wheelspin.iap;

public interface OnPurchaseResultListener {

    void onPurchaseSuccessfulDone(BasePurchaseItem purchaseItem);

    void onError();
}
