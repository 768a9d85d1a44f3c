/*
 * Counts big wins process-wide and decides when one should be followed by an ad.
 */
package com.jalrinor.wheelspin;

import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class BigWinCountManager {

    private static int mBigWinsInThisSession;
    private static boolean mIsFirstBigWin = true;

    public static void incrementBigWinsCount() {
        mBigWinsInThisSession++;
    }

    public static boolean shouldShowAdAfterBigWin() {
        // The first call returns true and removes one win from the count; with an increment of 2,
        // later calls return true at counts 3, 6, 9.
        if (mIsFirstBigWin) {
            mIsFirstBigWin = false;
            mBigWinsInThisSession--;
            return true;
        }

        int showAdRecurrence = RemoteConfigManager.getInstance().getBigWinShowAdIncrement();

        return mBigWinsInThisSession % (showAdRecurrence + 1) == 0;
    }
}
