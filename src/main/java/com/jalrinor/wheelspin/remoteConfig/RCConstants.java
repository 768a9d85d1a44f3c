/*
 * Names the Firebase Remote Config parameters the game reads. Each value is a parameter key that
 * RemoteConfigManager hands to its getString, getInt, getDouble or getBoolean helpers. Lookups
 * match exactly and case-sensitively, both in the remote config and against the key text in the
 * bundled defaults XML. Renaming a value here without changing both sides therefore leaves that
 * getter with a fallback or with no value at all. Not every key lives here: RemoteConfigManager
 * builds the Tier, Day and badge keys at run time and writes several others inline.
 */
package com.jalrinor.wheelspin.remoteConfig;

public class RCConstants {
    /**
     * Read as an int. A remote value that does not parse falls back to the default entry with
     * exactly this name.
     */
    public final static String NUM_SPINS_REWARDED_VIDEO_POPUP_AFTER_NO_THANKS = "NumSpinsRewardedVideoPopUpAfterNoThanks";

    /**
     * The pulse speed is the only key here read as a double, so a fractional value such as 0.8 is
     * accepted. The three keys after it are read as ints.
     */
    public final static String SPIN_BUTTON_GLOW_PULSE_SPEED_SECONDS = "SpinButtonGlowPulseSpeedSeconds";
    public final static String SUCCESSFUL_PURCHASE_NUM_SECONDS_DISAPPEAR = "SuccessfulPurchaseNumSecondsDisappear";
    public final static String COIN_PURCHASE_BONUS_PERCENTAGE = "CoinPurchaseBonusPercentage";
    public final static String FREE_COINS_SESSION_BEGIN_AMOUNT = "FreeCoinsSessionBeginAmount";
    public final static String FREE_COINS_ADDITIONAL_VIEWS_AMOUNT_INCREMENT = "FreeCoinsAdditionalViewsAmountIncrement";

    /**
     * Mixed types: the two EnglishWord keys are read as raw strings, SpinButtonGlow as a Yes/No
     * flag, and the rest as ints.
     */
    public final static String REWARDED_VIDEO_POPUP_MULTIPLIER = "RewardedVideoPopUpMultiplier";
    public final static String NUM_SPINS_FIRST_SESSION_REWARDED_VIDEO_POPUP = "NumSpinsFirstSessionRewardedVideoPopUp";
    public final static String NUMBER_OF_MINUTES_MULTIPLIER_POINTS = "NumberOfMinutesMultiplierPoints";
    public final static String NUMBER_OF_MINUTES_MULTIPLIER_POINTS_ENGLISH_WORD = "NumberOfMinutesMultiplierPointsEnglishWord";
    public final static String REWARDED_VIDEO_MULTIPLIER_ENGLISH_WORD="RewardedVideoMultiplierEnglishWord";
    public final static String SPIN_BUTTON_GLOW="SpinButtonGlow";
    public final static String BIG_WIN_SHOW_AD_INCREMENT = "BigWinShowAdIncrement";
    public final static String JACKPOT_SHOW_AD_INCREMENT = "JackpotShowAdIncrement";

    /**
     * Keys starting with Show or ending in On are Yes/No flags, true only for the exact text Yes.
     * The remaining keys in this group are read as ints.
     */
    public final static String ZERO_CREDIT_TIMER_ON = "ZeroCreditTimerOn";
    public final static String ZERO_CREDIT_NUMBER_OF_VIDEOS_ALLOWED_PER_DAY = "ZeroCreditNumberOfVideosAllowedPerDay";
    public final static String ZERO_CREDIT_TIMER_NUMBER_OF_FREE_CREDITS = "ZeroCreditTimerNumberOfFreeCredits";
    public final static String ZERO_CREDIT_NUMBER_OF_FREE_CREDITS_FOR_VIDEO_WATCH = "ZeroCreditNumberOfFreeCreditsForVideoWatch";
    public final static String SHOW_MAX_VIDEO_WATCHES = "ShowMaxVideoWatches";
    public final static String SHOW_BUY_COINS_BUTTON = "ShowBuyCoinsButton";
    public final static String NUM_HOURS_ZERO_CREDIT_TIMER = "NumHoursZeroCreditTimer";
    public final static String BET_MULTIPLIER_TO_GET_BIG_WIN = "BetMultiplierToGetBigWin";
    public final static String ZERO_CREDIT_WATCH_VIDEO_ON = "ZeroCreditWatchVideoOn";
    public final static String SHOW_REWARDED_VIDEO_POPUP = "ShowRewardedVideoPopUp";
    public final static String SHOW_FREE_CREDITS_BUTTON = "ShowFreeCreditsButton";
    public final static String SHOW_INTERSTITIAL_IF_NO_THANKS = "ShowInterstitialIfNoThanks";
    public final static String SHOW_INTERSTITIAL_WHEN_CLOSE_HIGH_SCORE = "ShowInterstitialWhenCloseHighScore";

    /**
     * SDK app ids and keys, all read as strings. An empty remote value is replaced by the bundled
     * default.
     */
    public final static String ADMOB_APP_ID = "AdmobAppID";
    public final static String FACEBOOK_AUDIENCE_NETWORK_APP_ID = "FacebookAudienceNetworkAppID";
    public final static String HUQ_API_KEY = "HuqApiKey";
    public final static String ONE_AUDIENCE_API_KEY = "OneAudienceApiKey";
    public static final String APPS_FLYER_DEV_KEY = "AppsFlyerDevKey";

    /**
     * Ad unit ids, read as strings with the same empty-value fallback.
     */
    public final static String AFTER_BIG_WIN_AD_UNIT_ID = "AfterBigWinAdUnitId";
    public final static String AFTER_HIGH_SCORES_CLOSE_AD_UNIT_ID ="AfterHighScoresCloseAdUnitId";
    public final static String AFTER_JACKPOT_AD_UNIT_ID = "AfterJackpotAdUnitId";
    public final static String AFTER_WHEEL_SPIN_AD_UNIT_ID = "AfterWheelSpinAdUnitId";
    public final static String BOTTOM_BANNER_AD_UNIT_ID = "BottomBannerAdUnitId";
    public final static String FREE_COINS_REWARDED_VIDEO_AD_UNIT_ID = "FreeCoinsRewardedVideoAdUnitId";
    public final static String FREE_COINS_INTERSTITIAL_FALLBACK_AD_UNIT_ID = "FreeCoinsInterstitialFallbackAdUnitId";
    public final static String REWARDED_VIDEO_POP_UP_INTERSTITIAL_FALLBACK_AD_UNIT_ID = "RewardedVideoPopUpInterstitialFallbackAdUnitId";
    public final static String REWARDED_VIDEO_POP_UP_AD_UNIT_ID = "RewardedVideoPopUpAdUnitId";
    public final static String REWARDED_VIDEO_POP_UP_DECLINE_AD_UNIT_ID = "RewardedVideoPopUpDeclineAdUnitId";

    public final static String INSUFFICIENT_CREDITS_REWARDED_VIDEO_AD_UNIT_ID = "InsufficientCreditsRewardedVideoAdUnitId";
    public final static String INSUFFICIENT_CREDITS_INTERSTITIAL_FALLBACK_AD_UNIT_ID = "InsufficientCreditsInterstitialFallbackAdUnitId";
    public final static String ZERO_CREDIT_REWARDED_VIDEO_AD_UNIT_ID = "ZeroCreditRewardedVideoAdUnitId";
    public final static String ZERO_CREDIT_INTERSTITIAL_FALL_BACK_AD_UNIT_ID = "ZeroCreditInterstitialFallBackAdUnitId";

    /**
     * Read as a string. The Vungle placement ids are read through inline keys in
     * RemoteConfigManager, not through constants here.
     */
    public final static String VUNGLE_APP_ID = "VungleAppID";

}
