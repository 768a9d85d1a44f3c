/*
 * Builds each of the seven badge types on demand. It reads the credit threshold and, for every
 * type except Newbie, the bonus credits from remote config under the type's key with spaces
 * removed, and pairs them with the type's drawable. Each call makes a new Badge object, and since
 * Badge equality goes by type, two calls for one type give equal badges.
 */
package com.jalrinor.wheelspin.experience;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

/**
 * Encapsulates creation and properties of the various badges.
 */
public class BadgeFactory {

    private RemoteConfigManager mRemoteConfigManager;

    /**
     * Config values are read on each badge call, not once here.
     */
    public BadgeFactory(RemoteConfigManager remoteConfigManager) {
        mRemoteConfigManager = remoteConfigManager;
    }

    /**
     * ExperienceCalculator also builds this badge as its fallback when the credits are below every
     * listed threshold.
     */
    public Badge newbieBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.NEWBIE;
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        // Newbie's bonus is a default-constructed BigNumber rather than a remote config value.
        BigNumber bonusCredits = new BigNumber();
        int drawableId = R.drawable.newbie;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    public Badge silverBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.SILVER;
        // The key here is "Silver", and the same key is used for both the threshold and the bonus.
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.silver;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    public Badge goldBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.GOLD;
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.gold;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    public Badge platinumBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.PLATINUM;
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.platinum;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    public Badge diamondBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.DIAMOND;
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.diamond;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    public Badge doubleDiamondBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.DOUBLE_DIAMOND;
        // The key is "DoubleDiamond", since getInternalNameAsKey drops the space.
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.double_diamond;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }

    /**
     * ExperienceCalculator treats this type as the last badge and stops updating the experience
     * percent once it is reached.
     */
    public Badge tripleDiamondBadge() {
        BadgeTypeEnum badgeType = BadgeTypeEnum.TRIPLE_DIAMOND;
        BigNumber threshold = mRemoteConfigManager.getCreditsThresholdForBadge(badgeType.getInternalNameAsKey());
        BigNumber bonusCredits = mRemoteConfigManager.getCreditsBonusForBadge(badgeType.getInternalNameAsKey());
        int drawableId = R.drawable.triple_diamond;
        return new Badge(badgeType, threshold, bonusCredits, drawableId);
    }
}
