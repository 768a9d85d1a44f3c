/* Stand-in for the Play Billing Library's ProductDetailsResponseListener (not served by any registry here). */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
