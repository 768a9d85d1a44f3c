/*
 * Base for buyable items: it holds a purchase type and a SKU, and subclasses decide how getType
 * and getSku report them.
 */
package com.jalrinor.wheelspin.iap;

public abstract class Purchasable {
    protected PurchaseTypeEnum mType;
    protected String mSku;

    public Purchasable(PurchaseTypeEnum type, String sku) {
        this.mType = type;
        this.mSku = sku;
    }

    public abstract PurchaseTypeEnum getType();

    public abstract String getSku();

    public enum PurchaseTypeEnum {
        PURCHASE, SUBSCRIPTION
    }
}
