/*
 * Distinguishes the two kinds of large-win popup: big win and jackpot.
 */
package com.jalrinor.wheelspin.dialogs.largewin;

public enum LargeWinTypeEnum {
    BIG_WIN,
    JACKPOT
}
