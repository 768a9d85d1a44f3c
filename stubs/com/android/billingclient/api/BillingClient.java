/* Stand-in for the Play Billing Library's BillingClient (not served by any registry here): connects at once, holds no purchases and offers no products; answers on the main looper. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mConnected = true;
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    /**
     * Answers still pending are dropped.
     */
    public void endConnection() {
        mConnected = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onQueryPurchasesResponse(result, Collections.emptyList()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onProductDetailsResponse(result, Collections.emptyList()));
    }

    /**
     * No product is offered, so no flow can be launched.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    /**
     * Ownership is not tracked: any token is accepted.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private BillingResult result(int responseCode) {
        return BillingResult.newBuilder()
                .setResponseCode(mConnected ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED)
                .build();
    }

    public static class Builder {
        /**
         * No purchase ever goes through this stand-in, so the listener is never called.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
