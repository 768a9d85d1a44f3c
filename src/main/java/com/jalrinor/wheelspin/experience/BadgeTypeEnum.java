/*
 * Lists the seven badge types with their display names; getInternalNameAsKey strips spaces, so
 * "Triple Diamond" gives the remote config key "TripleDiamond".
 */
package com.jalrinor.wheelspin.experience;

/**
 * The enum for the badge types.
 */
public enum BadgeTypeEnum {
    NEWBIE("Newbie"),
    SILVER("Silver"),
    GOLD("Gold"),
    PLATINUM("Platinum"),
    DIAMOND("Diamond"),
    DOUBLE_DIAMOND("Double Diamond"),
    TRIPLE_DIAMOND("Triple Diamond");

    private String mName;

    BadgeTypeEnum(String name) {
        this.mName = name;
    }

    public String getInternalNameAsKey() {
        return mName.replace(" ", "");
    }

    public String getName() {
        return mName;
    }
}
