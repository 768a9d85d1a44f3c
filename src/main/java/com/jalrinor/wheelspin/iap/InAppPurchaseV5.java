/*
 * Wraps one BillingClient whose flow results come back to this object's onPurchasesUpdated.
 * purchase() stores the item in mCurrentItem, looks up its product details and launches the
 * billing flow. onPurchasesUpdated then matches the returned purchase to that item, acknowledges
 * or consumes it, and reportDone passes the outcome to the result listener. start() connects the
 * client and destroy() ends the connection. Every listener call is posted through the activity's
 * runOnUiThread, and the listener fields are read only when that task runs, so a listener set late
 * still gets results that are already queued.
 */
package com.jalrinor.wheelspin.iap;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

import java.util.Collections;
import java.util.List;

/**
 * InAppPurchases on the Play Billing Library 5 API. A bought coins item is consumed and a
 * subscription acknowledged before the item is reported as bought. Listeners are called on the
 * main thread.
 */
public class InAppPurchaseV5 implements InAppPurchases, PurchasesUpdatedListener {
    /**
     * Serves both as the client's context and as the thread hop, because each callback is posted
     * with runOnUiThread.
     */
    private final Activity mActivity;
    private final BillingClient mBillingClient;
    /**
     * Either listener may be null. Every use checks it first, and a null listener silently drops
     * the result.
     */
    private OnPurchaseResultListener mOnPurchaseResultListener;
    private OnIapConnectListener mOnIapConnectListener;

    /**
     * Set by purchase(); cleared once a purchase of its SKU arrives.
     */
    private BasePurchaseItem mCurrentItem;

    /**
     * setListener(this) routes every billing flow outcome to onPurchasesUpdated. The library
     * refuses to build a client unless pending purchases are enabled.
     */
    public InAppPurchaseV5(Activity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    @Override
    public void setOnPurchaseResultListener(OnPurchaseResultListener listener) {
        mOnPurchaseResultListener = listener;
    }

    @Override
    public void setOnIapConnectListener(OnIapConnectListener listener) {
        mOnIapConnectListener = listener;
    }

    @Override
    public void start() {
        // Setup is asynchronous. onIapConnected fires only for an OK result, so a failed setup
        // reaches no listener at all.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mActivity.runOnUiThread(() -> {
                        if (mOnIapConnectListener != null) {
                            mOnIapConnectListener.onIapConnected();
                        }
                    });
                }
            }

            // A dropped connection triggers nothing here, and no listener hears about it.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void destroy() {
        // Closes the connection opened by start(). Queries made after this point cannot reach the
        // billing service.
        mBillingClient.endConnection();
    }

    /**
     * True when a bought subscription holds the monthly or yearly remove-ads SKU.
     */
    @Override
    public void isSubscribed(SubscribeStatusListener listener) {
        // Only subscriptions are queried, so one-time coin purchases never affect the answer.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(ProductType.SUBS)
                .build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, purchases) -> mActivity.runOnUiThread(() -> {
            // The two SKUs are read from remote config when the result arrives, not when the query
            // starts.
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            String monthlySku = remoteConfigManager.getRemoveAdsMonthlySku();
            String yearlySku = remoteConfigManager.getRemoveAdsYearlySku();
            // Stays false on a non-OK result or an empty list. The listener is called exactly once
            // either way, on the UI thread.
            boolean subscribed = false;
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                // There is no break, so any single matching PURCHASED purchase is enough. A
                // PENDING purchase of the yearly SKU alone still gives false.
                for (Purchase purchase : purchases) {
                    List<String> products = purchase.getProducts();
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && (products.contains(monthlySku) || products.contains(yearlySku))) {
                        subscribed = true;
                    }
                }
            }
            listener.onSubscribed(subscribed);
        }));
    }

    @Override
    public void purchase(Activity activityContext, final BasePurchaseItem purchaseItem) {
        // Set before the asynchronous lookup so onPurchasesUpdated can match the result. A second
        // purchase() call before the first finishes replaces it, and a purchase of the first SKU
        // is then ignored.
        mCurrentItem = purchaseItem;
        // A SubscriptionItem is queried as SUBS and every other item as INAPP, so a subscription
        // SKU passed as a plain item finds no details.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(purchaseItem.getSku())
                .setProductType(purchaseItem instanceof SubscriptionItem ? ProductType.SUBS : ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> mActivity.runOnUiThread(() -> {
            // An unknown SKU returns an OK result with an empty list, and that is reported as an
            // error too. Only one product was queried, so index 0 is the only entry.
            if (billingResult.getResponseCode() != BillingResponseCode.OK || productDetailsList.isEmpty()) {
                reportError();
            } else {
                launchBillingFlow(activityContext, productDetailsList.get(0));
            }
        }));
    }

    /**
     * Runs on the UI thread, because purchase() posts it there through runOnUiThread.
     */
    private void launchBillingFlow(Activity activity, ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // A subscription is bought through one of its offers
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // One-time products carry no subscription offers, so they get no offer token. A
        // subscription is bought through its first listed offer.
        if (offers != null && !offers.isEmpty()) {
            productParams.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams.build()))
                .build();
        // The outcome of a launched flow arrives in onPurchasesUpdated
        if (mBillingClient.launchBillingFlow(activity, params).getResponseCode() != BillingResponseCode.OK) {
            // Only a failed launch is reported here. A launched flow reports nothing until
            // onPurchasesUpdated.
            reportError();
        }
    }

    /**
     * A bought purchase of the item being purchased is consumed (coins) or acknowledged
     * (subscription), then reported. A cancel by the player is not an error; a pending purchase
     * waits.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel returns quietly, leaving mCurrentItem set. Any other non-OK code, or an OK
        // result with a null list, becomes one onError.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingResponseCode.USER_CANCELED) {
            return;
        }
        if (responseCode != BillingResponseCode.OK || purchases == null) {
            reportError();
            return;
        }
        for (Purchase purchase : purchases) {
            // Re-read on every pass. After the first match it is null, so any further purchases in
            // the same list are skipped and only one item is reported per purchase() call.
            final BasePurchaseItem item = mCurrentItem;
            // A PENDING purchase is skipped without clearing mCurrentItem, so a later update for
            // the same SKU, once it is PURCHASED, can still be matched.
            if (item == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !purchase.getProducts().contains(item.getSku())) {
                continue;
            }
            // Cleared before the asynchronous acknowledge or consume starts, so a repeated update
            // for the same purchase finds no item and is not processed twice.
            mCurrentItem = null;
            if (item instanceof SubscriptionItem) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Acknowledging keeps the subscription owned. The item is captured in a final
                // local because mCurrentItem is already null when the callback runs.
                mBillingClient.acknowledgePurchase(params, result -> reportDone(result, item));
            } else {
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Consuming removes ownership, so the same coins SKU can be bought again. The
                // returned purchase token is not used.
                mBillingClient.consumeAsync(params, (result, purchaseToken) -> reportDone(result, item));
            }
        }
    }

    /**
     * Acknowledge and consume callbacks may arrive off the main thread, so the result is posted to
     * the UI thread before the listener is read. A non-OK result becomes onError, not success.
     */
    private void reportDone(BillingResult billingResult, BasePurchaseItem item) {
        mActivity.runOnUiThread(() -> {
            if (mOnPurchaseResultListener == null) {
                return;
            }
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                mOnPurchaseResultListener.onPurchaseSuccessfulDone(item);
            } else {
                mOnPurchaseResultListener.onError();
            }
        });
    }

    /**
     * Shared by every failure path. It posts to the UI thread, so callers on the billing callback
     * thread never call the listener directly.
     */
    private void reportError() {
        mActivity.runOnUiThread(() -> {
            if (mOnPurchaseResultListener != null) {
                mOnPurchaseResultListener.onError();
            }
        });
    }
}
