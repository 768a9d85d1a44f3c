/*
 * Purchase item for a subscription, identified only by its SKU.
 */
package com.jalrinor.wheelspin.iap;

public class SubscriptionItem extends BasePurchaseItem {

    public SubscriptionItem(String sku) {
        super(sku);
    }
}
