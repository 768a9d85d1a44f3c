/*
 * Holds a badge's type, starting credit threshold, bonus credits and drawable id. Badges are
 * ordered by threshold through compareTo, which OrderedBadgeList's binary search relies on, while
 * equals compares only the type.
 */
package com.jalrinor.wheelspin.experience;

import com.jalrinor.wheelspin.BigNumber;

/**
 * The base badge class.
 */
public class Badge implements Comparable<Badge> {

    private BadgeTypeEnum mBadgeType;
    private BigNumber mStartThresholdBigNumber;
    private BigNumber mBonusCredits;
    private int mDrawableId;

    /**
     * Package-private so BadgeFactory can set the drawable; the public constructor leaves the
     * drawable id at 0.
     */
    Badge(BadgeTypeEnum badgeType, BigNumber startThresholdBigNumber, BigNumber bonusCredits, int drawableId) {
        this.mBadgeType = badgeType;
        this.mStartThresholdBigNumber = startThresholdBigNumber;
        this.mBonusCredits = bonusCredits;
        this.mDrawableId = drawableId;
    }

    public Badge(BadgeTypeEnum badgeType, BigNumber startThresholdBigNumber, BigNumber bonusCredits) {
        this.mBadgeType = badgeType;
        this.mStartThresholdBigNumber = startThresholdBigNumber;
        this.mBonusCredits = bonusCredits;
    }

    public BigNumber getStartThresholdBigNumber() {
        return mStartThresholdBigNumber;
    }

    public BigNumber getBonusCredits() {
        return mBonusCredits;
    }

    public String getName() {
        return mBadgeType.getName();
    }

    public BadgeTypeEnum getBadgeType() {
        return mBadgeType;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    @Override
    public int compareTo(Badge otherBadge) {
        BigNumber otherThreshold = otherBadge.getStartThresholdBigNumber();
        return this.mStartThresholdBigNumber.compareTo(otherThreshold);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Badge)) {
            return false;
        }

        Badge other = (Badge) obj;
        // Two badges built separately for one type are equal, which lets indexOf find a list entry
        // by its type.
        return this.mBadgeType == other.mBadgeType;
    }

    @Override
    public int hashCode() {
        // Every badge returns the same hash, which satisfies the equals rule that badges of one
        // type must hash alike.
        return 1144832;
    }
}
