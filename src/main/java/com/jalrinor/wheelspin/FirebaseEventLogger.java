/*
 * Reports button taps, bonus days, big wins, jackpots, video ad choices and badge changes to
 * Firebase Analytics, always as the predefined SELECT_CONTENT event with an ITEM_ID and a
 * CONTENT_TYPE string. Most public methods are one-line wrappers that hand a fixed label to
 * sendEventForButton, which sets the content type to "Button". The others build their own
 * two-entry bundle with a different content type. The analytics instance is fetched once in the
 * constructor and shared by every method, so an object can log as soon as it is built.
 */
package com.jalrinor.wheelspin;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A custom logger that can send events to Firebase Analytics.
 */

public class FirebaseEventLogger {


    /**
     * Each label is sent unchanged as the ITEM_ID of a button event, so editing the text changes
     * the value recorded for that button in later events; the constant names themselves are never
     * sent.
     */
    private static final String PAYTABLE = "Paytable";
    private static final String TOP_SPIN = "Top Spin";
    private static final String SPIN = "Spin";
    private static final String BET_MINUS = "Bet Minus";
    private static final String BET_PLUS = "Bet Plus";
    private static final String NO_MORE_ADS_ON_RVP = "No More Ads on RVP";
    private static final String NEGATIVE_ON_REMOVE_ADS_POPUP = "Negative on Remove Ads Popup";
    private static final String POSITIVE_ON_REMOVE_ADS_POPUP = "Positive on Remove Ads Popup";
    private static final String FREE_COINS = "Free Coins";
    private static final String ENABLE_SOUND = "Enable Sound";
    private static final String EXIT_CROSS = "Exit Cross";
    private static final String LOGIN_WITH_FACEBOOK = "Login With Facebook";
    private static final String RATE_US = "Rate Us";
    private static final String BUY_COINS_HOME = "Buy Coins Home";
    private static final String BUY_COINS = "Buy Coins";
    private static final String HIGH_SCORES = "High Scores";
    private static final String REMOVE_ADS_ON_HOME_SCREEN = "Remove Ads on Home Screen";
    private static final String PLAY_NOW = "Play Now";
    private static final String DISABLE_SOUND = "Disable Sound";
    private static final String INVITE_FRIENDS = "Invite Friends";
    private static final String WATCH_VIDEO_DAiLY_BONUS = "Watch Daily Bonus Video";
    private static final String WATCH_ZERO_COINS_VIDEO = "Watch Zero Coins Video";
    private static final String BUY_COINS_NOW_ZERO_COINS_DIALOG = "Buy Coins Now Zero Coins Dialog";
    private static final String MORE_GAMES = "More Games Slider";
    private static final String BET_MAX = "Bet Max";
    private static final String LEVEL_UP = "Level Up";
    private static final String LEVEL_DOWN = "Level Down";
    private static final String TIMER_BONUS_COLLECT = "Timer Bonus Collect";

    /**
     * Set only in the constructor and read by every logging method.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * FirebaseAnalytics.getInstance returns the app-wide analytics object, so loggers built from
     * different contexts still report through the same client.
     */
    public FirebaseEventLogger(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    public void sendCollectOnBonusTimer() {
        sendEventForButton(TIMER_BONUS_COLLECT);
    }

    public void sendWatchZeroCoinsVideo() {
        sendEventForButton(WATCH_ZERO_COINS_VIDEO);
    }

    public void sendPaytableButton() {
        sendEventForButton(PAYTABLE);
    }

    public void sendTopSpinButton() {
        sendEventForButton(TOP_SPIN);
    }

    public void sendSpinButton() {
        sendEventForButton(SPIN);
    }

    public void sendBetMinusButton() {
        sendEventForButton(BET_MINUS);
    }

    public void sendBetPlusButton() {
        sendEventForButton(BET_PLUS);
    }

    public void sendNoMoreAdsOnRvp() {
        sendEventForButton(NO_MORE_ADS_ON_RVP);
    }

    public void sendRemoveAdsNegativeButton() {
        sendEventForButton(NEGATIVE_ON_REMOVE_ADS_POPUP);
    }

    public void sendRemoveAdsPositiveButton() {
        sendEventForButton(POSITIVE_ON_REMOVE_ADS_POPUP);
    }

    public void sendFreeCoinsButton() {
        sendEventForButton(FREE_COINS);
    }

    public void sendSoundEnableButton() {
        sendEventForButton(ENABLE_SOUND);
    }

    public void sendExitCrossButton() {
        sendEventForButton(EXIT_CROSS);
    }

    public void sendLoginWithFacebookButton() {
        sendEventForButton(LOGIN_WITH_FACEBOOK);
    }

    public void sendRateUsButton() {
        sendEventForButton(RATE_US);
    }

    /**
     * Logs the BUY_COINS_HOME label, so its events stay separate from those of sendBuyCoinsButton,
     * which sends "Buy Coins".
     */
    public void sendBuyCoinsOnDialogButton() {
        sendEventForButton(BUY_COINS_HOME);
    }

    public void sendBuyCoinsButton() {
        sendEventForButton(BUY_COINS);
    }

    public void sendHighScoresButton() {
        sendEventForButton(HIGH_SCORES);
    }

    public void sendRemoveAdsOnHomeScreen() {
        sendEventForButton(REMOVE_ADS_ON_HOME_SCREEN);
    }

    public void sendPlayNowButton() {
        sendEventForButton(PLAY_NOW);
    }

    public void sendSoundDisableButton() {
        sendEventForButton(DISABLE_SOUND);
    }

    public void sendInviteFriendsButton() {
        sendEventForButton(INVITE_FRIENDS);
    }

    public void sendWatchDailyBonusVideo() {
        sendEventForButton(WATCH_VIDEO_DAiLY_BONUS);
    }

    /**
     * The number is appended unchecked, so 3 gives ITEM_ID "Day 3" and 0 or -2 are sent as "Day 0"
     * or "Day -2"; the content type "Daily Bonus" keeps these apart from button events.
     */
    public void sendDailyBonusSequenceNumber(int elevenDayBonusNumber) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Day " + elevenDayBonusNumber);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Daily Bonus");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Big win and jackpot events share the content type "Winning" and differ only by ITEM_ID.
     */
    public void sendFirebaseAnalyticsEventBigWin() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Big Win");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Winning");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendFirebaseAnalyticsEventJackpot() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Jackpot");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Winning");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Declined and accepted events share the content type "Video Ad" and differ only by ITEM_ID.
     */
    public void sendFirebaseAnalyticsEventVideoAdDeclined() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Declined");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Video Ad");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendFirebaseAnalyticsEventVideoAdAccepted() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Accepted");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Video Ad");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Shared by every button wrapper: the label becomes ITEM_ID and the content type is the
     * literal "Button", so changing that literal relabels all button events at once while the
     * other bundles stay as they are.
     */
    private void sendEventForButton(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, key);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendBuyCoinsNowOnZeroCoinsButton() {
        sendEventForButton(BUY_COINS_NOW_ZERO_COINS_DIALOG);
    }

    /**
     * Unlike button events, here the badge name is the ITEM_ID and the LEVEL_UP label is the
     * content type, so one badge's ups and downs are told apart by content type rather than by
     * item.
     */
    public void sendEventForBadgeLevelUp(String badgeName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, badgeName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, LEVEL_UP);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendEventForBadgeLevelDown(String badgeName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, badgeName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, LEVEL_DOWN);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendBetMaxButton() {
        sendEventForButton(BET_MAX);
    }

    public void sendMoreAppsSlider() {
        sendEventForButton(MORE_GAMES);
    }
}
