/*
 * Buys products and checks ad-removal subscriptions through Google Play's version 3 in-app billing
 * service, bound over AIDL. Callers set the listeners, call start() to bind, and wait for
 * onIapConnected before calling purchase() or isSubscribed(); destroy() unbinds. purchase()
 * records the item in mCurrentPurchasable, fetches a buy intent and launches it. The hosting
 * activity must pass its results to onActivityResult, which parses the returned purchase, consumes
 * one-time products and reports success. isSubscribed() compares the owned subscriptions against
 * the monthly and yearly SKUs from RemoteConfigManager.
 */
package com.jalrinor.wheelspin.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.Calendar;

public class MyInAppPurchases {
    /**
     * Request code passed to startIntentSenderForResult; onActivityResult ignores any other code,
     * so the activity must forward its results with the code unchanged.
     */
    public static final int PURCHASE_REQUEST_CODE = 10231;
    private static final String GOOGLE_PLAY_INTENT_NAME = "com.android.vending";
    private static final String COM_ANDROID_VENDING_BILLING_IN_APP_BILLING_SERVICE_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String TYPE_INAPP = "inapp";
    private static final String TYPE_SUBS = "subs";
    private static final int API_VERSION = 3;// Google API version
    private Activity mActivity;
    private OnIapConnectListener mOnIapConnectListener;
    private OnPurchaseResultListener mOnPurchaseResultListener;
    /**
     * Set by purchase() and read by onActivityResult and consumeIfNeeded, which use it to know
     * what a returned result belongs to and whether to consume it.
     */
    private Purchasable mCurrentPurchasable;
    /**
     * Null until the billing service connects, and null again after it disconnects. purchase()
     * returns early while it is null; isSubscribed() and consume() use it directly, so call them
     * only after onIapConnected.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    public MyInAppPurchases(final Activity activity) {
        this.mActivity = activity;
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Calls the connect listener unconditionally, so setOnIapConnectListener must come
                // before start().
                mOnIapConnectListener.onIapConnected();
            }
        };
    }

    public void setOnPurchaseResultListener(OnPurchaseResultListener onPurchaseResultListener) {
        this.mOnPurchaseResultListener = onPurchaseResultListener;
    }

    public void setOnIapConnectListener(OnIapConnectListener onIapConnectListener) {
        this.mOnIapConnectListener = onIapConnectListener;
    }

    public void start() {
        Intent serviceIntent = new Intent(COM_ANDROID_VENDING_BILLING_IN_APP_BILLING_SERVICE_BIND);
        // Limiting the intent to the Play Store package makes the bind explicit, which bindService
        // requires on current Android versions.
        serviceIntent.setPackage(GOOGLE_PLAY_INTENT_NAME);
        mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void destroy() {
        // Unbinds only while a service object is held; after a disconnect mService is null and no
        // unbind happens.
        if (mService != null) {
            mActivity.unbindService(mServiceConn);
        }
    }

    public void purchase(Purchasable purchasable) {
        if (mService == null) {
            return;
        }
        mCurrentPurchasable = purchasable;
        Bundle buyIntentBundle = null;
        String sku = mCurrentPurchasable.getSku();
        // PURCHASE maps to the one-time product type, and anything else (SUBSCRIPTION) maps to the
        // subscription type.
        String type = (mCurrentPurchasable.getType() == Purchasable.PurchaseTypeEnum.PURCHASE) ? TYPE_INAPP : TYPE_SUBS;
        String developerPayload = null;
        try {
            int result = 0;
            buyIntentBundle = mService.getBuyIntent(API_VERSION, mActivity.getPackageName(), sku, type, developerPayload);
            // Bundle.getInt gives 0 when the key is absent, and 0 is the value that lets the buy
            // flow start.
            result = buyIntentBundle.getInt("BILLING_RESPONSE_RESULT_OK");
            if (result == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    // The result of the Play purchase screen returns through the activity's
                    // onActivityResult with PURCHASE_REQUEST_CODE.
                    mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
                } catch (NullPointerException e) {
                    // Reached when the bundle has no BUY_INTENT, which leaves pendingIntent null.
                    mOnPurchaseResultListener.onError();
                }
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Binder and launch failures are only printed; no listener callback fires.
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // only results of the purchase flow started in purchase() are handled
        if (requestCode != PURCHASE_REQUEST_CODE || mCurrentPurchasable == null || data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A missing RESPONSE_CODE extra reads as 0 and is treated as success. Any nonzero
            // code, and any result other than RESULT_OK, ends with no callback.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            if (responseCode == 0) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                // Gson maps the returned JSON string onto PurchaseData; its purchaseToken is what
                // consume() sends back to Play.
                PurchaseData purchaseDataObject = new Gson().fromJson(purchaseData, PurchaseData.class);
                // Consumption runs before the success callback, and for one-time products it lets
                // Play sell the same item again. If consumption fails, onError fires and the
                // success callback still follows.
                consumeIfNeeded(purchaseDataObject);
                mOnPurchaseResultListener.onPurchaseSuccessfulDone(mCurrentPurchasable, purchaseDataObject);
            }
        }
    }

    private void consumeIfNeeded(PurchaseData purchaseData) {
        if (mCurrentPurchasable.getType() == Purchasable.PurchaseTypeEnum.PURCHASE)
            consume(purchaseData);
    }

    private void consume(PurchaseData purchaseData) {
        try {
            mService.consumePurchase(API_VERSION, mActivity.getPackageName(), purchaseData.purchaseToken);
        } catch (RemoteException e) {
            mOnPurchaseResultListener.onError();
        }
    }

    /**
     * Returns true when either remote-config SKU has an owned subscription that is auto-renewing
     * or still within one period of its purchase time. Example: a yearly entry with autoRenewing
     * false, bought eight months ago, passes activeByTime and gives true. A nonzero response code
     * or a RemoteException leaves both flags false.
     */
    public boolean isSubscribed() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String productIdMonthly = remoteConfigManager.getRemoveAdsMonthlySku();
        String productIdYearly = remoteConfigManager.getRemoveAdsYearlySku();
        Bundle purchases;
        boolean autoRenewingMonthly = false;
        boolean autoRenewingYearly = false;
        try {
            purchases = mService.getPurchases(API_VERSION, mActivity.getPackageName(), TYPE_SUBS, null);
            int resCode = purchases.getInt("RESPONSE_CODE");
            if (resCode == 0) {
                ArrayList<String> purchaseDataList = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<SubscriptionData> subscriptionDataList = toSubscriptionDataArrayList(purchaseDataList);
                for (SubscriptionData subscriptionData : subscriptionDataList) {
                    // Entries with other product ids are ignored. If the same SKU appears twice,
                    // the later entry's result replaces the earlier one.
                    if (subscriptionData.productId.equals(productIdMonthly))
                        autoRenewingMonthly = subscriptionData.autoRenewing ? true : activeByTime(subscriptionData.purchaseTime, SubscriptionTypesEnum.MONTHLY);
                    else if (subscriptionData.productId.equals(productIdYearly))
                        autoRenewingYearly = subscriptionData.autoRenewing ? true : activeByTime(subscriptionData.purchaseTime, SubscriptionTypesEnum.YEARLY);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return autoRenewingMonthly || autoRenewingYearly;
    }

    /**
     * Adds one calendar month or year to the purchase time in the device's default time zone and
     * compares the result with now; equality counts as active. Calendar clamps the day, so a
     * purchase on the 31st plus one month ends on the last day of a shorter month.
     */
    private boolean activeByTime(long timeInMillis, SubscriptionTypesEnum subscriptionTypesEnum) {
        Calendar purchaseCalendar = Calendar.getInstance();
        purchaseCalendar.setTimeInMillis(timeInMillis);
        if (subscriptionTypesEnum == SubscriptionTypesEnum.MONTHLY)
            purchaseCalendar.add(Calendar.MONTH, 1);
        else
            purchaseCalendar.add(Calendar.YEAR, 1);

        Calendar nowCalendar = Calendar.getInstance();
        return purchaseCalendar.getTimeInMillis() >= nowCalendar.getTimeInMillis();
    }

    /**
     * Parses each JSON string into SubscriptionData in list order; an empty list gives an empty
     * result.
     */
    private ArrayList<SubscriptionData> toSubscriptionDataArrayList(ArrayList<String> purchaseDataList) {
        Gson gson = new Gson();
        ArrayList<SubscriptionData> subscriptionDataArrayList = new ArrayList<>();
        for (String str : purchaseDataList) {
            SubscriptionData subscriptionData = gson.fromJson(str, SubscriptionData.class);
            subscriptionDataArrayList.add(subscriptionData);
        }

        return subscriptionDataArrayList;
    }

    private enum SubscriptionTypesEnum {
        MONTHLY, YEARLY
    }
}
