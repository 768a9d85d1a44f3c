/* Stand-in for the Play Billing Library's ProductDetails (not served by any registry here): this stand-in's BillingClient offers no products, so none is ever made. */
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {

    /**
     * Null for a one-time product.
     */
    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();
    }
}
