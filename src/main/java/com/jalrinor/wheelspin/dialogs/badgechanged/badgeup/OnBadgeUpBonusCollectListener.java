/*
 * Callback that receives the badge's bonus credits when Collect is pressed.
 */
package com.jalrinor.wheelspin.dialogs.badgechanged.badgeup;

import com.jalrinor.wheelspin.BigNumber;

public interface OnBadgeUpBonusCollectListener {
    void onBadgeUpBonusCollected(BigNumber bonusCredits);
}
