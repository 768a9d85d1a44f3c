/*
 * Subscription record fields; only packageName is visible outside this package.
 */
package com.jalrinor.wheelspin.iap;

public class SubscriptionData {

    public String packageName;

    String productId;

    long purchaseTime;

    int purchaseState;

    String purchaseToken;

    boolean autoRenewing;

}
