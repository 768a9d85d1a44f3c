/*
 * Contract for an in-app purchase backend: start and destroy bracket its use, and listeners
 * receive connection and purchase results. isSubscribed reports through a callback, and
 * onActivityResult does nothing unless overridden.
 */
package com.jalrinor.wheelspin.iap;

import android.app.Activity;
import android.content.Intent;

public interface InAppPurchases {
    public interface SubscribeStatusListener {
        void onSubscribed(Boolean status);
    }

    void purchase(Activity activityContext, final BasePurchaseItem purchaseItem);

    void start();

    void destroy();

    void setOnPurchaseResultListener(OnPurchaseResultListener listener);

    void setOnIapConnectListener(OnIapConnectListener listener);

    void isSubscribed(SubscribeStatusListener listener);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
