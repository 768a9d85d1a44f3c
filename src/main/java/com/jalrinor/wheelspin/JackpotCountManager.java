/*
 * Counts jackpots for the life of the process in static fields and decides whether an ad should
 * follow one. The first query always returns true; later ones follow a remotely configured
 * recurrence.
 */
package com.jalrinor.wheelspin;

import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class JackpotCountManager {
    private static boolean mIsFirstJackpot = true;
    private static int mJackpotsInThisSession = 0;

    public static void incrementJackpotsCount() {
        mJackpotsInThisSession++;
    }

    public static boolean shouldShowAdAfterJackpot() {
        if (mIsFirstJackpot) {
            //show for very first jackpot of game
            mIsFirstJackpot = false;
            mJackpotsInThisSession--;
            return true;
        }

        int showAdRecurrence = RemoteConfigManager.getInstance().getJackpotShowAdIncrement();
        // With an increment of 2, an ad shows whenever the count is a multiple of 3; the earlier
        // decrement shifts the count back by one after the first ad.
        return mJackpotsInThisSession % (showAdRecurrence + 1) == 0;
    }
}
