/*
 * Keeps the game's persistent state in the app's default SharedPreferences, with one getter and
 * setter pair per key. Getters return a fixed default when nothing is stored, except two counters
 * whose default is read from RemoteConfigManager on every call. That remote default keeps
 * following remote config until the first write. Setters write through apply, so the new value is
 * seen by later reads at once while the disk write finishes in the background. Credits and
 * winnings are stored as strings built from BigNumber, but reads also accept an entry stored as a
 * long.
 */
package com.jalrinor.wheelspin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class SharedPreferencesManager {
    /**
     * Holds an int counter; its default comes from remote config, as does the one under
     * VIDEOS_COUNT_KEY.
     */
    private static final String FREE_COINS_VIDEOS_COUNT_KEY = "freeCoinsVideosCountKey";
    private static final String FREE_COINS_LAST_TIME_WATCHED_VIDEOS = "freeCoinsLastTimeWatchedVideos";
    private static final String VIDEOS_COUNT_KEY = "videos_count";
    private static final String CREDITS_KEY = "credits";
    private static final String WINNINGS_KEY = "winnings";
    private static final String SPINS_COUNT_KEY = "spinsCountKey";
    private static final String WATCH_NOW_TIMER_PENDING = "watchNowTimerPending";
    private static final String BONUS_TIMER_PENDING = "BonusTimerPending";
    private static final String BONUS_TIMER_LAUNCH_TIME_MILLIS = "bonusTimerLaunchTimeMillis";
    /**
     * The key is the plain string "count", so any other code that uses the default preferences
     * with that key reads and writes the same entry.
     */
    private static final String APP_START_COUNT_KEY = "count";
    private static final String BET_LEVEL_KEY = "betLevelKey";
    /**
     * Despite the name, the entry under this key is a boolean flag, not a date.
     */
    private static final String FIRST_OPEN_DATE_SENT_KEY = "was_first_open_sent";
    private static final String BET_KEY = "bet";
    private static final String LAUNCH_TIME_KEY = "launchTime";
    private static final String FIRST_TIME_LOGIN_KEY = "firstTimeLoginKey";
    private static final String LAST_INVITE_DATE_KEY = "lastInviteDateKey";
    private static final String USER_FACEBOOK_NAME = "userFacebookName";
    private static final String DAILY_BONUS_SEQUENCE_NUMBER = "DailyBonusSequenceNumber";
    private static final String WAS_FIRST_DAILY_NOTIFICATION_SCHEDULED_KEY = "wasFirstDailyNotificationScheduled";
    private static final String IS_BONUS_PENDING = "isBonusPending";
    private static final String IS_DAILY_BONUS_PENDING_KEY = "isDailyBonusPending";
    private static final String OPEN_FIRST_TIME_KEY = "openFirstTime";
    private static final String WAS_COLLECTED_THE_DAY_BEFORE_KEY = "wasCollectedTheDayBefore";
	private SharedPreferences mSharedPreferences;
	
	public SharedPreferencesManager(Context context) {
        // The default preferences file is shared app-wide, so two instances of this class see the
        // same values.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

    public boolean isFirstOpenEventSent() {
        return mSharedPreferences.getBoolean(FIRST_OPEN_DATE_SENT_KEY, false);
    }

    public void setFirstOpenEventSent() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST_OPEN_DATE_SENT_KEY, true);
        editor.apply();
    }

    public long getLongLaunchTime() {
        return mSharedPreferences.getLong(LAUNCH_TIME_KEY, 0);
    }

    public void setLongLaunchTime(long launchTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAUNCH_TIME_KEY, launchTime);
        editor.apply();
    }

    public int getZeroCoinsVideoCountLeft() {
        int defaultCount = RemoteConfigManager.getInstance().getMaxNumberOfVideoWatchesPerDay();
        // The default is fetched on each call, so until setZeroCoinsVideoCountLeft stores a value,
        // a change in the remote maximum changes what this returns.
        return mSharedPreferences.getInt(VIDEOS_COUNT_KEY, defaultCount);
    }

    public void setZeroCoinsVideoCountLeft(int videosCountLeft) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(VIDEOS_COUNT_KEY, videosCountLeft);
        editor.apply();
    }

    public boolean getIsBonusPending() {
        return mSharedPreferences.getBoolean(IS_BONUS_PENDING, false);
    }

    public void setIsBonusPending(boolean isBonusPending) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_BONUS_PENDING, isBonusPending);
        editor.apply();
    }

    public int getMaxBetLevel() {
        // Returns 3 when no level has been stored.
        return mSharedPreferences.getInt(BET_LEVEL_KEY, 3);
    }

    public void setMaxBetLevel(int maxBetLevel) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(BET_LEVEL_KEY, maxBetLevel);
        editor.apply();
    }

    public BigNumber getCredits() {
        // The "5000" default also goes through Long.parseLong in the helper's fallback path, so it
        // must stay a string that parses as a long.
        String creditsString = getStringSafeFromLong(CREDITS_KEY, "5000");
        BigNumber credits = new BigNumber(creditsString);
        if (credits.signum() == -1) { // Value was negative
            credits.negate();
        }
        return credits;
    }

    public void setCredits(BigNumber credits) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Credits are written as a string, so reads after this call succeed on the getString path,
        // even if the key held a long before.
        editor.putString(CREDITS_KEY, credits.toString());
        editor.apply();
    }

    // Reads a value as a string, falling back to a stored long value
    private String getStringSafeFromLong(String key, String defaultValue) {
        String result;
        try {
            // getString throws ClassCastException when the key holds a value of another type. For
            // example, a stored long 1200 lands in the catch and comes back as "1200".
            result = mSharedPreferences.getString(key, defaultValue);
        }
        catch (ClassCastException e) {
            long defaultLong = Long.parseLong(defaultValue);
            // Only a long is read here; if the key holds some other type, getLong throws again and
            // the exception leaves this method.
            result = String.valueOf(mSharedPreferences.getLong(key, defaultLong));
        }
        return result;
    }

    public void setBet(long bet) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stored as a long under "bet"; no getter for this key is shown.
        editor.putLong(BET_KEY, bet);
        editor.apply();
    }

    public BigNumber getWinnings() {
        String winningsString;
        try {
            // With no entry, winnings start at "0".
            winningsString = mSharedPreferences.getString(WINNINGS_KEY, "0");
        }
        catch (ClassCastException e) {
            // Reached only when the stored value is not a string; the helper tries getString again
            // and then falls back to reading a long.
            winningsString = getStringSafeFromLong(WINNINGS_KEY, "0");
        }
        return new BigNumber(winningsString);
    }

    public void setWinnings(BigNumber winnings) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(WINNINGS_KEY, winnings.toString());
        editor.apply();
    }

    public int getSpinsCount() {
        return mSharedPreferences.getInt(SPINS_COUNT_KEY, 0);
    }

    public void setSpinsCount(int spinsCount) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SPINS_COUNT_KEY, spinsCount);
        editor.apply();
    }

    public int getAppStartCount() {
        // Returns 1 when nothing is stored, so the first start counts as 1 rather than 0.
        return mSharedPreferences.getInt(APP_START_COUNT_KEY, 1);
    }

    public void setAppStartCount(int count) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(APP_START_COUNT_KEY, count);
        editor.apply();
    }

    public boolean getWatchNowTimerPending() {
        return mSharedPreferences.getBoolean(WATCH_NOW_TIMER_PENDING, false);
    }

    public void setWatchNowTimerPending(boolean watchNowTimerPending) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(WATCH_NOW_TIMER_PENDING, watchNowTimerPending);
        editor.apply();
    }

    public String getUserFacebookFirstName() {
        // An empty string means no name has been stored.
        return mSharedPreferences.getString(USER_FACEBOOK_NAME, "");
    }

    public void setUserFacebookFirstName(String userFacebookName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_FACEBOOK_NAME, userFacebookName);
        editor.apply();
    }

    public String getLastInviteFriendsDate() {
        // An empty string means no date has been stored; the format is whatever the caller passes
        // to the setter.
        return mSharedPreferences.getString(LAST_INVITE_DATE_KEY, "");
    }

    public void setLastInviteFriendsDate(String lastInviteFriendsDate) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LAST_INVITE_DATE_KEY, lastInviteFriendsDate);
        editor.apply();
    }

    public String getFirstFbLoginDate() {
        return mSharedPreferences.getString(FIRST_TIME_LOGIN_KEY, "");
    }

    public void setFirstFbLoginDate(String fbLoginFirstTimeDate) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FIRST_TIME_LOGIN_KEY, fbLoginFirstTimeDate);
        editor.apply();
    }

    public int getDailyBonusSequenceNumber() {
        // The sequence starts at 1 when nothing is stored.
        return mSharedPreferences.getInt(DAILY_BONUS_SEQUENCE_NUMBER, 1);
    }

    public void setDailyBonusSequenceNumber(int dailyBonusSequenceNumber) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(DAILY_BONUS_SEQUENCE_NUMBER, dailyBonusSequenceNumber);
        editor.apply();
    }

    public boolean getWasFirstDailyNotificationScheduled() {
        return mSharedPreferences.getBoolean(WAS_FIRST_DAILY_NOTIFICATION_SCHEDULED_KEY, false);
    }

    public void setWasFirstDailyNotificationScheduled(boolean wasFirstDailyNotificationScheduled) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(WAS_FIRST_DAILY_NOTIFICATION_SCHEDULED_KEY, wasFirstDailyNotificationScheduled);
        editor.apply();
    }

    public boolean getIsDailyBonusPending() {
        return mSharedPreferences.getBoolean(IS_DAILY_BONUS_PENDING_KEY, false);
    }

    public void setIsDailyBonusPending(boolean isDailyBonusPending) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_DAILY_BONUS_PENDING_KEY, isDailyBonusPending);
        editor.apply();
    }

    public boolean getOpenFirstTime() {
        // Returns true until some caller stores false.
        return mSharedPreferences.getBoolean(OPEN_FIRST_TIME_KEY, true);
    }

    public void setOpenFirstTime(boolean openFirstTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(OPEN_FIRST_TIME_KEY, openFirstTime);
        editor.apply();
    }

    public boolean getWasCollectedTheDayBefore() {
        return mSharedPreferences.getBoolean(WAS_COLLECTED_THE_DAY_BEFORE_KEY, false);
    }

    public void setWasCollectedTheDayBefore(boolean wasCollectedTheDayBefore) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(WAS_COLLECTED_THE_DAY_BEFORE_KEY, wasCollectedTheDayBefore);
        editor.apply();
    }

    public long getLastTimeWatchedFreeCoinsVideos() {
        // With nothing stored, the default is "now", so a caller measuring time since the last
        // watch gets about zero elapsed time on first use.
        long currentTimeMillisDefault = System.currentTimeMillis();
        return mSharedPreferences.getLong(FREE_COINS_LAST_TIME_WATCHED_VIDEOS, currentTimeMillisDefault);
    }

    public void setLastTimeWatchedFreeCoinsVideos(long lastTimeWatchedFreeCoinsVideos) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(FREE_COINS_LAST_TIME_WATCHED_VIDEOS, lastTimeWatchedFreeCoinsVideos);
        editor.apply();
    }

    public int getFreeCoinsVideoCountLeft() {
        int defaultCountLeft = RemoteConfigManager.getInstance().getMaxNumberOfFreeCoinsVideoPer24Hours();
        // As with the zero-coins counter, the remote maximum is the default until a value is
        // stored.
        return mSharedPreferences.getInt(FREE_COINS_VIDEOS_COUNT_KEY, defaultCountLeft);
    }

    public void setFreeCoinsVideoCountLeft(int videoCountLeft) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(FREE_COINS_VIDEOS_COUNT_KEY, videoCountLeft);
        editor.apply();
    }

    public boolean getBonusTimerPending() {
        return mSharedPreferences.getBoolean(BONUS_TIMER_PENDING, false);
    }

    public void setBonusTimerPending(boolean isPending) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BONUS_TIMER_PENDING, isPending);
        editor.apply();
    }

    public long getBonusTimerLaunchTimeMillis() {
        // Returns 0 when no launch time has been stored.
        return mSharedPreferences.getLong(BONUS_TIMER_LAUNCH_TIME_MILLIS, 0);
    }

    public void setBonusTimerLaunchTimeMillis(long launchTimeMillis) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(BONUS_TIMER_LAUNCH_TIME_MILLIS, launchTimeMillis);
        editor.apply();
    }
}
