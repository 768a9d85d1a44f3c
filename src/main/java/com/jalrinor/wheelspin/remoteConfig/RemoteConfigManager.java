/*
 * Wraps Firebase Remote Config in a lazily created singleton that exposes each game setting as a
 * typed getter. Every public getter names a parameter key and calls a private helper that reads
 * the remote string and converts it. getInt and getDouble parse numbers, getBoolean maps Yes/No
 * text, getBigNumber builds a BigNumber, and getString returns the text. When the remote value is
 * missing or unusable, the helpers look the key up in the RemoteDefaultValuesManager installed by
 * setDefaultManager, so that manager must be set before any getter needs a fallback.
 */
package com.jalrinor.wheelspin.remoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalrinor.wheelspin.BigNumber;

public class RemoteConfigManager {
    /**
     * These are the exact texts the flag keys must hold. Matching is case-sensitive, so "yes"
     * reads as false.
     */
    private static final String NO = "No";
    private static final String YES = "Yes";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Stays null until setDefaultManager runs, and every fallback path dereferences it.
     */
    private RemoteDefaultValuesManager mDefaultValuesManager;

    /**
     * Shared by all callers for the life of the process, so one setDefaultManager call serves
     * every later read.
     */
    private static RemoteConfigManager INSTANCE;

    private RemoteConfigManager() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Creates the instance, and with it the FirebaseRemoteConfig handle, on the first call. Later
     * calls return that same object.
     */
    public static RemoteConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteConfigManager();
        }

        return INSTANCE;
    }

    /**
     * Delegates to valueForKey, so string getters get the same empty-value fallback.
     */
    private String getString(String key) {
        return valueForKey(key);
    }

    /**
     * Firebase returns an empty string when it finds no value, and Integer.parseInt throws
     * NumberFormatException on empty, non-numeric or null text. Both missing and malformed values
     * therefore go to the bundled default. For example, "12" gives 12, while "abc" or " 12" use
     * the default, because parseInt does not trim spaces. If the default is absent or also fails
     * to parse, the NumberFormatException from the fallback parse reaches the caller.
     */
    private int getInt(String key) {
        String stringVal = mFirebaseRemoteConfig.getString(key);
        int value;

        try {
            value = Integer.parseInt(stringVal);
        } catch (NumberFormatException e) {
            value = Integer.parseInt(mDefaultValuesManager.getValueByKey(key));
        }

        return value;
    }

    /**
     * Same flow as getInt, using Double.parseDouble, which throws NullPointerException on null and
     * NumberFormatException on bad text. Both exceptions trigger the fallback. For example, "0.75"
     * gives 0.75, while "" uses the default.
     */
    private double getDouble (String key) {
        String stringVal = mFirebaseRemoteConfig.getString(key);
        double value;

        try {
            value = Double.parseDouble(stringVal);
        } catch (NumberFormatException | NullPointerException e) {
            value = Double.parseDouble(mDefaultValuesManager.getValueByKey(key));
        }

        return value;
    }

    // Falls back to the bundled default when the remote value is missing or empty
    private String valueForKey(String key) {
        String value = mFirebaseRemoteConfig.getString(key);
        // If the defaults have no entry either, null is returned to the caller unchanged.
        if (value == null || value.isEmpty()) {
            value = mDefaultValuesManager.getValueByKey(key);
        }

        return value;
    }

    /**
     * Only the exact string Yes gives true. No, any other text such as "yes" or "true", and the
     * empty string all give false. A null argument makes the string switch throw
     * NullPointerException, which happens when neither the remote config nor the defaults hold the
     * key.
     */
    private boolean yesNoStringToBoolean(String stringYesNo) {
        boolean retVal;
        switch (stringYesNo) {
            case YES:
                retVal = true;
                break;

            case NO:
            default:
                retVal = false;
        }

        return retVal;
    }

    /**
     * Switches to the default only when the BigNumber constructor throws NullPointerException. An
     * empty remote string is still passed to the constructor, and any other exception from it
     * propagates.
     */
    private BigNumber getBigNumber(String key) {
        String stringVal = mFirebaseRemoteConfig.getString(key);
        BigNumber value;

        try {

            value = new BigNumber(stringVal);
        } catch (NullPointerException e) {
            stringVal = mDefaultValuesManager.getValueByKey(key);
            value = new BigNumber(stringVal);
        }

        return value;
    }

    /**
     * Must be called before the first getter whose remote value is missing or malformed, since the
     * fallback helpers use this manager without checking it.
     */
    public void setDefaultManager(RemoteDefaultValuesManager defaultValuesManager) {
        mDefaultValuesManager = defaultValuesManager;
    }

    public int getNumNumSpinsRewardedVideoPopUpAfterNoThanks() {
        return getInt(RCConstants.NUM_SPINS_REWARDED_VIDEO_POPUP_AFTER_NO_THANKS);
    }

    public int getRewardedVideoPopUpMultiplier() {
        return getInt(RCConstants.REWARDED_VIDEO_POPUP_MULTIPLIER);
    }

    public int getNumSpinsFirstSessionRewardedVideoPopUp() {
        return getInt(RCConstants.NUM_SPINS_FIRST_SESSION_REWARDED_VIDEO_POPUP);
    }

    public int getNumHoursFreeCreditsCountDownTime() {
        return getInt(RCConstants.NUM_HOURS_ZERO_CREDIT_TIMER);
    }

    public boolean shouldShowZeroCoinsTimerDialog() {
        return getBoolean(RCConstants.ZERO_CREDIT_TIMER_ON);
    }

    public int getMaxNumberOfVideoWatchesPerDay() {
        return getInt(RCConstants.ZERO_CREDIT_NUMBER_OF_VIDEOS_ALLOWED_PER_DAY);
    }

    public boolean shouldShowMaxVideoWatches() {
        return getBoolean(RCConstants.SHOW_MAX_VIDEO_WATCHES);
    }

    public boolean shouldShowBuyCoinsButton() {
        return getBoolean(RCConstants.SHOW_BUY_COINS_BUTTON);
    }

    public String getHuqKey() {
        return valueForKey(RCConstants.HUQ_API_KEY);
    }

    public String getOneAudienceKey() {
        return valueForKey(RCConstants.ONE_AUDIENCE_API_KEY);
    }

    public String getFacebookAudienceNetworkAppId() {
        return getString(RCConstants.FACEBOOK_AUDIENCE_NETWORK_APP_ID);
    }

    public int getFreeCreditsCountdownAmount() {
        return getInt(RCConstants.ZERO_CREDIT_TIMER_NUMBER_OF_FREE_CREDITS);
    }

    public boolean shouldShowRewardedVideoPopUp() {
        return getBoolean(RCConstants.SHOW_REWARDED_VIDEO_POPUP);
    }

    public int getNumMinutesMultiplierWorks() {
        return getInt(RCConstants.NUMBER_OF_MINUTES_MULTIPLIER_POINTS);
    }

    public String getNumberOfMinutesMultiplierPointsEnglishWord() {
        return getString(RCConstants.NUMBER_OF_MINUTES_MULTIPLIER_POINTS_ENGLISH_WORD);
    }

    public String getRewardedVideoMultiplierEnglishWord() {
        return getString(RCConstants.REWARDED_VIDEO_MULTIPLIER_ENGLISH_WORD);
    }

    public boolean shouldShowInterstitialIfNoThanks() {
        return getBoolean(RCConstants.SHOW_INTERSTITIAL_IF_NO_THANKS);
    }

    public boolean shouldShowAfterHighScoresInterstitial() {
        return getBoolean(RCConstants.SHOW_INTERSTITIAL_WHEN_CLOSE_HIGH_SCORE);
    }

    public int getBigWinShowAdIncrement() {
        return getInt(RCConstants.BIG_WIN_SHOW_AD_INCREMENT);
    }

    public int getJackpotShowAdIncrement() {
        return getInt(RCConstants.JACKPOT_SHOW_AD_INCREMENT);
    }

    /**
     * Goes through valueForKey, so an empty remote value takes the default text before the Yes/No
     * test. For example, remote "" with default "Yes" gives true.
     */
    private boolean getBoolean(String key) {

        String yesOrNo = valueForKey(key);
        return yesNoStringToBoolean(yesOrNo);
    }

    public boolean getZeroCreditWatchVideoOn() {
        return getBoolean(RCConstants.ZERO_CREDIT_WATCH_VIDEO_ON);
    }

    public int getZeroCreditNumberOfFreeCreditsForVideoWatch() {
        return getInt(RCConstants.ZERO_CREDIT_NUMBER_OF_FREE_CREDITS_FOR_VIDEO_WATCH);
    }

    public int getBetMultiplierForBigWin() {
        return getInt(RCConstants.BET_MULTIPLIER_TO_GET_BIG_WIN);
    }

    public String getAdmobAppID() {
        return getString(RCConstants.ADMOB_APP_ID);
    }

    public String getAfterHighScoresCloseAdUnitId() {
        return getString(RCConstants.AFTER_HIGH_SCORES_CLOSE_AD_UNIT_ID);
    }

    public String getAfterJackpotAdUnitId() {
        return getString(RCConstants.AFTER_JACKPOT_AD_UNIT_ID);
    }

    public String getAfterWheelSpinAdUnitId() {
        return getString(RCConstants.AFTER_WHEEL_SPIN_AD_UNIT_ID);
    }

    public String getAfterBigWinAdUnitId() {
        return getString(RCConstants.AFTER_BIG_WIN_AD_UNIT_ID);
    }

    public String getBottomBannerAdUnitId() {
        return getString(RCConstants.BOTTOM_BANNER_AD_UNIT_ID);
    }

    public String getFreeCoinsInterstitialFallbackAdUnitId() {
        return getString(RCConstants.FREE_COINS_INTERSTITIAL_FALLBACK_AD_UNIT_ID);
    }

    public String getFreeCoinsRewardedVideoAdUnitIdString() {
        return getString(RCConstants.FREE_COINS_REWARDED_VIDEO_AD_UNIT_ID);
    }

    public String getRewardedVideoPopUpInterstitialFallbackAdUnitId() {
        return getString(RCConstants.REWARDED_VIDEO_POP_UP_INTERSTITIAL_FALLBACK_AD_UNIT_ID);
    }

    public String getRewardedVideoPopUpAdUnitId() {
        return getString(RCConstants.REWARDED_VIDEO_POP_UP_AD_UNIT_ID);
    }

    public String getRewardedVideoPopUpDeclineAdUnitId() {
        return getString(RCConstants.REWARDED_VIDEO_POP_UP_DECLINE_AD_UNIT_ID);
    }

    public String getZeroCreditInterstitialFallBackAdUnitId() {
        return getString(RCConstants.ZERO_CREDIT_INTERSTITIAL_FALL_BACK_AD_UNIT_ID);
    }

    public String getZeroCreditRewardedVideoAdUnitId() {
        return getString(RCConstants.ZERO_CREDIT_REWARDED_VIDEO_AD_UNIT_ID);
    }

    public String getVungleAppID() {
        return getString(RCConstants.VUNGLE_APP_ID);
    }

    public boolean shouldSpinButtonGlow() {
        return getBoolean(RCConstants.SPIN_BUTTON_GLOW);
    }

    public double getSpinButtonPulseSpeedSeconds() {
        return getDouble(RCConstants.SPIN_BUTTON_GLOW_PULSE_SPEED_SECONDS);
    }

    public String getAppsFlyerDevKey() {
        return getString(RCConstants.APPS_FLYER_DEV_KEY);
    }

    public boolean shouldShowFreeCoinsButton() {
        return getBoolean(RCConstants.SHOW_FREE_CREDITS_BUTTON);
    }

    /**
     * Builds the key from the tier number, so tier 2 reads Tier2CoinPurchaseNumCoins. The four
     * tier getters share this pattern with different suffixes, and the SKU key drops the word Coin
     * (Tier2PurchaseSKU).
     */
    public int getTierPurchaseNumCoins(int numTier) {
        String key = "Tier" + String.valueOf(numTier) + "CoinPurchaseNumCoins";
        return getInt(key);
    }

    /**
     * Parsed as a double, so a Tier3CoinPurchaseAmount of "4.99" gives 4.99.
     */
    public double getTierCoinPurchaseAmount(int numTier) {
        String key = "Tier" + String.valueOf(numTier) + "CoinPurchaseAmount";
        return getDouble(key);
    }

    public String getTierCoinPurchaseSku(int numTier) {
        String key = "Tier" + String.valueOf(numTier) + "PurchaseSKU";
        return getString(key);
    }

    /**
     * True only when Tier<n>CoinPurchaseShow holds exactly Yes.
     */
    public boolean getTierCoinPurchaseShow(int numTier) {
        String key = "Tier" + String.valueOf(numTier) + "CoinPurchaseShow";
        return getBoolean(key);
    }

    public int getNumSecondsSuccessfulPurchaseDisappear() {
        return getInt(RCConstants.SUCCESSFUL_PURCHASE_NUM_SECONDS_DISAPPEAR);
    }

    public int getCoinPurchaseBonusPercentage() {
        return getInt(RCConstants.COIN_PURCHASE_BONUS_PERCENTAGE);
    }

    public int getFreeCoinsSessionBeginAmount() {
        return getInt(RCConstants.FREE_COINS_SESSION_BEGIN_AMOUNT);
    }

    public int getFreeCoinsAdditionalViewsAmountIncrement() {
        return getInt(RCConstants.FREE_COINS_ADDITIONAL_VIEWS_AMOUNT_INCREMENT);
    }

    /**
     * From here on, most getters use inline key literals instead of RCConstants. These strings
     * must match the remote and default keys exactly.
     */
    public int getCreditsForFbLogin() {
        return getInt("NumFreeCoinsForFacebookConnect");
    }

    public boolean shouldAllowFaceBookConnect() {
        return getBoolean("AllowFaceBookConnect");
    }

    public int getDailyBonusDefault() {
        return getInt("DailyBonusDefault");
    }

    /**
     * dayNumber 3 reads Day3BonusMultiple. There is no range check, so a day with no remote value
     * and no default throws from getInt's fallback parse.
     */
    public int getDayNBonusMultiple(int dayNumber) {
        String key = "Day" + String.valueOf(dayNumber) + "BonusMultiple";
        return getInt(key);
    }

    /**
     * Returned as raw text; any reading of the time format is left to the caller.
     */
    public String getWeekdayDailyBonusNotificationLocalTime() {
        return getString("WeekdayDailyBonusNotificationLocalTime");
    }

    public String getWeekendDailyBonusNotificationLocalTime() {
        return getString("WeekendDailyBonusNotificationLocalTime");
    }

    public String getDailyBonusRewardedVideoAdUnitId() {
        return getString("DailyBonusRewardedVideoAdUnitId");
    }

    /**
     * The key ends in InterstitialVideoAdUnitId although the getter name does not, so the remote
     * parameter and default entry must use that longer name.
     */
    public String getDailyBonusFallbackInterstitialAdUnitId() {
        return getString("DailyBonusFallbackInterstitialVideoAdUnitId");
    }

    public String getDailyBonusNotificationText() {
        return getString("DailyBonusNotificationText");
    }

    public int getDailyBonusVideoMultiple() {
        return getInt("DailyBonusVideoMultiple");
    }

    public String getDailyBonusVideoMultipleEnglish() {
        return getString("DailyBonusVideoMultipleEnglish");
    }

    public int getAmountOfCreditsForInvites() {
        return getInt("AmountOfCreditsForInvites");
    }

    public int getNumberOfSpinsToInviteFriends() {
        return getInt("NumberOfSpinsToInviteFriendsPopup");
    }

    public boolean shouldShowBigwinNativeAd() {
        return getBoolean("ShowNativeAdBigWin");
    }

    public String getBigWinNativeAdUnitId() {
        return getString("BigWinNativeAdUnitId");
    }

    public String getRemoveAdsMonthlySku() {
        return getString("RemoveAdsMonthlySku");
    }

    public String getRemoveAdsYearlySku() {
        return getString("RemoveAdsYearlySku");
    }

    public String getRemoveAdsPopupTitle() {
        return getString("RemoveAdsPopupTitle");
    }

    public String getRemoveAdsPopupSubtitle() {
        return getString("RemoveAdsPopupSubtitle");
    }

    public String getRemoveAdsPopupItemMonthlyTextFirstLine() {
        return getString("RemoveAdsPopupItemMonthlyTextFirstLine");
    }

    public String getRemoveAdsPopupItemMonthlyTextSecondLine() {
        return getString("RemoveAdsPopupItemMonthlyTextSecondLine");
    }

    public String getRemoveAdsPopupItemYearlyTextFirstLine() {
        return getString("RemoveAdsPopupItemYearlyTextFirstLine");
    }

    public String getRemoveAdsPopupItemYearlyTextSecondLine() {
        return getString("RemoveAdsPopupItemYearlyTextSecondLine");
    }

    public String getRemoveAdsPopupPositiveButtonText() {
        return getString("RemoveAdsPopupPositiveButtonText");
    }

    public String getRemoveAdsPopupNegativeButtonText() {
        return getString("RemoveAdsPopupNegativeButtonText");
    }

    public String getWincrestBannerUrl(){
        return getString("WincrestBottomBannerUrl");
    }

    public int getMaxNumberOfFreeCoinsVideoPer24Hours() {
        return getInt("MaxNumberOfFreeCoinsVideoPer24Hours");
    }

    public String getAdmobChartboostInitializeAdID() {
        return getString("AdmobChartboostInitializeAdID");
    }

    /**
     * badgeNum is appended as given, so "4" reads CreditsThresholdForBadge4. The value goes
     * through getBigNumber, which uses the default only when construction throws
     * NullPointerException.
     */
    public BigNumber getCreditsThresholdForBadge(String badgeNum) {
        String key = "CreditsThresholdForBadge" + badgeNum;
        return getBigNumber(key);
    }

    public int getBonusTimerLengthMinutes(){
        return getInt("BonusTimerLengthMinutes");
    }

    public int getBonusTimerBonusAmount(){
        return getInt("BonusTimerBonusAmount");
    }

    public int getBonusTimerAnimationDurationMillis(){
        return getInt("BonusTimerAnimationDurationMillis");
    }

    /**
     * Backed by the key ShowTimerBonus, not by a key named after the getter.
     */
    public boolean shouldAllowBonusTimer(){
        return getBoolean("ShowTimerBonus");
    }

    public BigNumber getCreditsBonusForBadge(String badgeNum) {
        String key = "CreditsBonusForBadge" + badgeNum;
        return getBigNumber(key);
    }

    public String getMoreAppsURL(){
        return getString("MoreGamesURL");
    }

    /**
     * The key is spelled Intrestitial, and the remote parameter must use exactly that spelling.
     */
    public String getVunglePlacementIdIntrestitial(){
        return getString("VunglePlacementIdIntrestitial");
    }

    public String getVunglePlacementIdRewardedVideo(){
        return getString("VunglePlacementIdRewardedVideo");
    }

    public String getBigWinNativeAdvancedAdUnitId(){
        return getString("BigWinNativeAdvancedAdUnitId");
    }

    public String getJackpotNativeAdvancedAdUnitId(){
        return getString("JackpotNativeAdvancedAdUnitId");
    }

}
