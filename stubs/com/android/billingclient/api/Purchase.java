/* Stand-in for the Play Billing Library's Purchase (not served by any registry here): read from its purchase JSON; the signature is not checked. */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final List<String> mProducts = new ArrayList<>();
    private final String mPurchaseToken;
    private final int mPurchaseState;

    /**
     * Reads "productIds" (array) or "productId", "purchaseToken" and "purchaseState" (0 purchased,
     * 2 pending, as in Play's purchase data), e.g.
     * {"productId":"coins_1","purchaseToken":"token","purchaseState":0}.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                mProducts.add(productIds.getString(i));
            }
        } else if (json.has("productId")) {
            mProducts.add(json.getString("productId"));
        }
        mPurchaseToken = json.optString("purchaseToken");
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                mPurchaseState = PurchaseState.PURCHASED;
                break;
            case 2:
                mPurchaseState = PurchaseState.PENDING;
                break;
            default:
                mPurchaseState = PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public List<String> getProducts() {
        return mProducts;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }
}
