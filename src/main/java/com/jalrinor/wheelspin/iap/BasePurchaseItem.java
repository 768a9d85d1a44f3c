/*
 * Base for purchasable items: a fixed SKU given at construction and a price that stays 0.0 until
 * setPrice.
 */
package com.jalrinor.wheelspin.iap;

public abstract class BasePurchaseItem {
    private final String mSku;

    private double mPrice;

    public BasePurchaseItem(String sku) {
        this.mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }
}
