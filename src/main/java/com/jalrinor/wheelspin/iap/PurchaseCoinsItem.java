/*
 * Coin pack with a base coin count and an amount; a bonus percentage shared by every pack raises
 * the total.
 */
package com.jalrinor.wheelspin.iap;

public class PurchaseCoinsItem extends BasePurchaseItem {
    private double mAmount;

    private int mNumCoins;

    private static double mCoinsPercentage;

    public PurchaseCoinsItem(String sku, int numCoins, double price) {
        super(sku);
        mNumCoins = numCoins;
        mAmount = price;
    }

    public static void setCoinsPercentage(double coinsPercentage) {
        PurchaseCoinsItem.mCoinsPercentage = coinsPercentage;
    }

    public static int getPercent() {
        // The cast truncates, so a percentage of 12.5 is reported as 12.
        return (int) mCoinsPercentage;
    }

    public int getTotalNumCoins() {
        // A pack of 1000 coins with a 25 percent bonus gives 1000 times 1.25, or 1250.
        return (int) ((double)mNumCoins * ((mCoinsPercentage / 100) + 1));
    }

    public int getNumCoins() {
        return mNumCoins;
    }

    public double getAmount() {
        return mAmount;
    }

}
