/* Stand-in for the Google Mobile Ads SDK's RewardItem: a reward type and amount. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return "RewardItem{type=" + mType + ", amount=" + mAmount + "}";
    }
}
