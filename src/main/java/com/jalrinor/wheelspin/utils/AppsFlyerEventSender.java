/*
 * Logs analytics events to AppsFlyer: a purchase with its amount and SKU, and two milestone events
 * that carry no values.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.jalrinor.wheelspin.iap.PurchaseCoinsItem;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEventSender {
    private final Context mContext;
    private static final String TIMES_USER_OPEN_APP_EVENT_KEY = "4XAppOpen";
    /**
     * These thresholds are for callers; this class sends the milestone events whenever asked and
     * checks no counts itself.
     */
    public static final int TIMES_COUNT_USER_OPEN_APP = 4;
    public static final int SPINS_COUNT_TO_SEND_EVENT = 150;
    private static final String SPINS_COUNT_EVENT_KEY = "150Spins";

    public AppsFlyerEventSender(Context context) {
        this.mContext = context;
    }

    public void sendAppsFlyerPurchaseEvent(PurchaseCoinsItem coinsItem) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", coinsItem.getAmount());
        eventValue.put("af_content_id", coinsItem.getSku());
        // The currency is fixed, so getAmount is always reported as US dollars.
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(mContext,
                "af_purchase", eventValue);
    }

    public void sendUserSpunManyTimes() {
        // The event name alone carries the meaning, and the value map stays empty.
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(mContext,
                SPINS_COUNT_EVENT_KEY, eventValue);
    }

    public void sendUserOpenedAppManyTimes() {
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(mContext,
                TIMES_USER_OPEN_APP_EVENT_KEY, eventValue);
    }
}
