/*
 * Tracks which badge a credit total earns and how far it is toward the next one. Badges are added
 * into an OrderedBadgeList sorted by threshold. updateExperience then looks up the badge for the
 * credits, reports a move up or down the list to the listener, and recomputes the percentage
 * unless the badge is Triple Diamond.
 */
package com.jalrinor.wheelspin.experience;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class ExperienceCalculator {

    private OnBadgeChangeListener mOnBadgeChangeListener;
    private OrderedBadgeList mBadgeOrderList;
    private Badge mCurrentBadge;
    private int mExperiencePercent;

    public ExperienceCalculator() {
        mBadgeOrderList = new OrderedBadgeList();
    }

    public void setOnBadgeChangeListener(OnBadgeChangeListener onBadgeChangeListener) {
        mOnBadgeChangeListener = onBadgeChangeListener;
    }

    public void addBadge(Badge badge) {
        mBadgeOrderList.insert(badge);
    }

    public void updateExperience(BigNumber credits) {
        // On the first call the old and new badge are the same, so no change is reported.
        if (mCurrentBadge == null) {
            mCurrentBadge = badgeAtCredits(credits);
        }

        int originalBadgeIndex = mBadgeOrderList.indexOf(mCurrentBadge);
        mCurrentBadge = badgeAtCredits(credits);
        int newBadgeIndex = mBadgeOrderList.indexOf(mCurrentBadge);

        // A listener must be set before any call that changes the badge index.
        if (originalBadgeIndex != newBadgeIndex) {
            if (newBadgeIndex > originalBadgeIndex) {
                mOnBadgeChangeListener.onBadgeIncreased(mCurrentBadge);
            } else {
                mOnBadgeChangeListener.onBadgeDecreased(mCurrentBadge);
            }
        }

        if (!isCurrentBadgeLast()) {
            mExperiencePercent = calcExperiencePercent(credits);
        }
    }

    private boolean isCurrentBadgeLast() {
        return mCurrentBadge.getBadgeType() == BadgeTypeEnum.TRIPLE_DIAMOND;
    }

    public int getExperiencePercent() {
        return mExperiencePercent;
    }

    public Badge getCurrentBadge() {
        return mCurrentBadge;
    }

    private Badge badgeAtCredits(BigNumber credits) {
        // Scans from the highest threshold down and returns the first badge the credits reach.
        for (int ndx = mBadgeOrderList.size() - 1; ndx >= 0; ndx--) {
            Badge currentBadge = mBadgeOrderList.get(ndx);

            if (credits.compareTo(currentBadge.getStartThresholdBigNumber()) >= 0) {
                return currentBadge;
            }
        }

        // Return the default badge
        return new BadgeFactory(RemoteConfigManager.getInstance()).newbieBadge();
    }

    public Badge getNextBadge() {
        // If the current badge is not in the list, indexOf gives -1 and the first badge is
        // returned.
        int currentBadgeIndex = mBadgeOrderList.indexOf(mCurrentBadge);
        int nextBadgeIndex = currentBadgeIndex + 1;
        if (nextBadgeIndex == mBadgeOrderList.size()) {
            //This is the last badge
            nextBadgeIndex--;
        }

        return mBadgeOrderList.get(nextBadgeIndex);
    }

    private int calcExperiencePercent(BigNumber credits) {
        // subtract, multiply and divide are called for their effect on the receiver, so they run
        // on copies and leave the credits and the thresholds unchanged.
        BigNumber creditCopy = credits.copy();
        Badge currentBadge = badgeAtCredits(creditCopy);
        Badge nextBadge = getNextBadge();

        BigNumber currentBadgeThreshold = currentBadge.getStartThresholdBigNumber().copy();
        BigNumber creditRange = nextBadge.getStartThresholdBigNumber().copy();
        creditRange.subtract(currentBadgeThreshold);

        creditCopy.subtract(currentBadgeThreshold);

        creditCopy.multiply(new BigNumber(100));
        // Example: credits of 3000 between thresholds 1000 and 5000 give (3000 - 1000) * 100 /
        // (5000 - 1000) = 50.
        creditCopy.divide(creditRange);


        return creditCopy.toInt();
    }

}
