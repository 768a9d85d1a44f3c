/*
 * Integer constants, one per popup or ad kind, declared on an interface so implementers can use
 * them unqualified.
 */
package com.jalrinor.wheelspin.dialogs;

public interface QueuePrice {
    /* price values */
    int AFTER_JACKPOT_INTERSTITIAL = 2;
    /**
     * Shares the value 2 with the constant above, as the next two constants share 4; from
     * WATCH_NOW_FALLBACK_INTERSTITIAL on, each value is distinct.
     */
    int AFTER_BIG_WIN_INTERSTITIAL = 2;
    int WATCH_NOW_REWARDED_VIDEO = 4;
    int NOT_NOW_INTERSTITIAL = 4;
    int WATCH_REWARDED_VIDEO_DIALOG = 3;
    int LARGE_WIN_DIALOG = 1;

    int WATCH_NOW_FALLBACK_INTERSTITIAL = 6;
    int ZERO_COINS_BONUS_DIALOG = 5;
    int DAILY_BONUS_DIALOG = 7;
    int BONUS_TIMER_DIALOG = 8;
    int BET_INCREASED_DIALOG = 9;
    int YOU_WON_FREE_COINS_DIALOG = 10;
    int BADGE_CHANGED_DIALOG = 11;
    int INVITE_FRIENDS_DIALOG = 12;
    int ZERO_COINS_TIMER_DIALOG = 13;
}
