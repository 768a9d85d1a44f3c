package com.jalrinor.wheelspin.experience;

/**
 * The callback interface for events related to badges.
 */
public interface OnBadgeChangeListener {

    /**
     * Both callbacks receive the badge the credits now fall into.
     */
    void onBadgeIncreased(Badge newBadge);

    void onBadgeDecreased(Badge newBadge);
}
