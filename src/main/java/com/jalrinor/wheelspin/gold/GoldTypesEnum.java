/*
 * Symbols a spin result can resolve to through Winnings.getGold.
 */
package com.jalrinor.wheelspin.gold;

public enum GoldTypesEnum {
    MONEY_BAG,
    CHERRY,
    SEVEN_RED,
    BELL,
    SPIN,
    BAR_BLACK,
    DOUBLE_CHERRY;
}
