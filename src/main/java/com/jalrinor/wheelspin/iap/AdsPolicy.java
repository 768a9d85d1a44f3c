/*
 * Keeps a process-wide flag, true by default, that says whether ads show.
 */
package com.jalrinor.wheelspin.iap;

public class AdsPolicy {
    private static boolean sDoShowAds = true;

    public static boolean doShowAds() {
        return sDoShowAds;
    }

    public static void setShowAds(boolean showAds) {
        sDoShowAds = showAds;
    }
}
