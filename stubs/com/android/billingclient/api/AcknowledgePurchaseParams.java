/* Stand-in for the Play Billing Library's AcknowledgePurchaseParams (not served by any registry here): the token is not kept, as this client acknowledges any purchase. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
