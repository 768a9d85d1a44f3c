/* Stand-in for the Play Billing Library's QueryPurchasesParams (not served by any registry here): the product type is not kept, as this client holds no purchases of any type. */
package com.android.billingclient.api;

public class QueryPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
