/*
 * Robolectric tests that drive the game through its dialogs, reels and spins and check how remote
 * config shapes the coin store and the free-coins offer, how a reported subscription silences ads,
 * how the rewarded-video popup handles declining and failed loads, and how the interstitial
 * counters are spaced. Most tests take adsShown before an action and compare afterwards, so they
 * check a change in the ad count and not its absolute value. The three private helpers at the end
 * win and close a top wheel prize, and empty an ad unit id in both the kept config and the bundled
 * defaults.
 */
package com.jalrinor.wheelspin;

import static com.jalrinor.wheelspin.StoreAdsJobsTest.adsShown;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.buttons;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.click;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.config;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.credits;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.lowestBet;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.play;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.reels;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.run;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.spins;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.tap;
import static com.jalrinor.wheelspin.StoreAdsJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrinor.wheelspin.activity.MainActivity;
import com.jalrinor.wheelspin.dialogs.freecoins.YouWonFreeCoinsDialog;
import com.jalrinor.wheelspin.dialogs.rewardedvideo.WatchRewardedVideoDialog;
import com.jalrinor.wheelspin.iap.InAppPurchaseV5;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.remoteConfig.RemoteDefaultValuesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The rules the store and ads jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreAdsRulesTest {

    @Test
    public void coinPacksFollowRemoteConfigAndOnlyTheStartDialogOffersFreeCoins() {
        Activity a = Host.launch();
        config("Tier1CoinPurchaseShow", "No");
        config("CoinPurchaseBonusPercentage", "50");
        // The store is opened from the start dialog's buy-coins image, where it shows two buttons;
        // opened from the game screen it shows one.
        click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
        Dialog store = Host.frontDialog();
        assertEquals(2, buttons(store).getChildCount());
        assertEquals("Buy coins and get 50% extra!", text(store.getWindow().getDecorView(), R.id.imageViewTitle));
        ListView list = store.findViewById(R.id.list_view_coins_content);
        // With the tier-one pack hidden, six packs remain in the list.
        assertEquals(6, list.getCount());
        View second = list.getChildAt(1);
        assertEquals("35,000", text(second, R.id.text_first_number));
        assertEquals("50%", text(second, R.id.text_second_number));
        // Worked number: 35,000 coins plus the 50% bonus from config is 35,000 + 17,500 = 52,500.
        assertEquals("52,500", text(second, R.id.text_third_number));
        assertEquals("$4.99", text(second, R.id.text_free_coins_amount));

        store.dismiss();
        click(a, Host.frontDialog(), R.id.btn_play);
        // The null dialog sends this click to the activity's own view rather than to a dialog.
        click(a, null, R.id.btn_buy_coins);
        assertEquals(1, buttons(Host.frontDialog()).getChildCount());
    }

    @Test
    public void freeCoinsFallbackInterstitialRewardsAndUsesUpTheDailyAllowance() throws Exception {
        Activity a = Host.launch();
        SharedPreferencesManager prefs = new SharedPreferencesManager(a);
        // One video is left for the day and the rewarded ad unit is empty, so the free-coins
        // button has to fall back to an interstitial.
        prefs.setFreeCoinsVideoCountLeft(1);
        blank("FreeCoinsRewardedVideoAdUnitId");
        int ads = adsShown();
        click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
        // The second child of the store's button row is the free-coins entry; it disappears once
        // the allowance is used up.
        tap(a, buttons(Host.frontDialog()).getChildAt(1));
        assertEquals(ads + 1, adsShown());
        Dialog won = Host.frontDialog();
        assertTrue(won instanceof YouWonFreeCoinsDialog);
        click(a, won, R.id.btn_alert_ok);
        assertEquals(5500, credits(a));
        assertEquals(0, prefs.getFreeCoinsVideoCountLeft());

        click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
        assertEquals(1, buttons(Host.frontDialog()).getChildCount());
        Host.frontDialog().dismiss();
        // Setting the last watch 25 hours back puts it more than a day ago, so opening the store
        // restores the entry and refills the allowance to 10.
        prefs.setLastTimeWatchedFreeCoinsVideos(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
        assertEquals(2, buttons(Host.frontDialog()).getChildCount());
        assertEquals(10, prefs.getFreeCoinsVideoCountLeft());
    }

    @Test
    public void subscriptionReportedAtStartTurnsEveryAdOff() throws Exception {
        Activity a = play();
        // Reflection swaps in a billing object whose isSubscribed answers true at once, and
        // onIapConnected is then called by hand so the activity reads that answer.
        Field billing = MainActivity.class.getDeclaredField("mMyInAppPurchases");
        billing.setAccessible(true);
        billing.set(a, new InAppPurchaseV5(a) {
            @Override
            public void isSubscribed(SubscribeStatusListener listener) {
                listener.onSubscribed(true);
            }
        });
        ((MainActivity) a).onIapConnected();
        // Lets posted work run for 500 ms before the banner is checked.
        run(a, 500);
        StoreAdsJobsTest.assertPlainBanner(a);
        click(a, null, R.id.btn_home);
        Dialog start = Host.frontDialog();
        assertEquals(View.GONE, start.findViewById(R.id.layout_rate_us_root).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_rate_us_large).getVisibility());
        click(a, start, R.id.btn_play);

        lowestBet(a);
        reels(a, R.drawable.bell, R.drawable.moneybag, R.drawable.sevenred);
        spins(a, 10);
        // After 10 spins the other tests find the rewarded-video popup in front, so its absence
        // here comes from the subscription.
        assertNull(Host.frontDialog());
        int ads = adsShown();
        topWheelPrize(a);
        closePrize(a);
        // Neither the top wheel prize nor its close adds an interstitial.
        assertEquals(ads, adsShown());
    }

    @Test
    public void notNowPlaysTheDeclineInterstitialWhenConfiguredAndWaitsFifteenSpins() {
        Activity a = play();
        // Pushes the invite-friends popup out of the spin range counted here.
        config("NumberOfSpinsToInviteFriendsPopup", "1000");
        lowestBet(a);
        reels(a, R.drawable.bell, R.drawable.moneybag, R.drawable.sevenred);
        spins(a, 10);
        int ads = adsShown();
        click(a, Host.frontDialog(), R.id.btn_not_now);
        assertEquals(ads + 1, adsShown());
        // The popup does not return for 14 spins and comes back on the 15th.
        spins(a, 14);
        assertNull(Host.frontDialog());
        spins(a, 1);
        assertTrue(Host.frontDialog() instanceof WatchRewardedVideoDialog);

        config("ShowInterstitialIfNoThanks", "No");
        click(a, Host.frontDialog(), R.id.btn_not_now);
        // With ShowInterstitialIfNoThanks set to No, declining adds no ad, so the count stays at
        // ads + 1.
        assertEquals(ads + 1, adsShown());
    }

    @Test
    public void watchNowVideoThatFailsToLoadFallsBackToAnInterstitialThatStartsTheMultiplier() throws Exception {
        Activity a = play();
        lowestBet(a);
        reels(a, R.drawable.bell, R.drawable.moneybag, R.drawable.sevenred);
        spins(a, 10);
        // The ad unit is blanked after the popup is already shown, so the failure hits the
        // watch-now load itself.
        blank("RewardedVideoPopUpAdUnitId");
        int ads = adsShown();
        click(a, Host.frontDialog(), R.id.btn_watch_now);
        assertEquals(ads + 1, adsShown());

        config("BetMultiplierToGetBigWin", "1000");
        reels(a, R.drawable.cherry, R.drawable.bell, R.drawable.cherry);
        long before = credits(a);
        spins(a, 1);
        // Worked number: the lowest bet of 100 is taken, and the cherry-bell-cherry win of 5 times
        // the bet is doubled by the multiplier: before - 100 + 2 * 5 * 100, that is before + 900.
        assertEquals(before - 100 + 2 * 5 * 100, credits(a));
    }

    @Test
    public void topWheelPrizeDialogComesBeforeItsInterstitial() {
        Activity a = play();
        int ads = adsShown();
        topWheelPrize(a);
        // No ad plays while the prize dialog is open; the interstitial comes only once it is
        // closed.
        assertEquals(ads, adsShown());
        closePrize(a);
        assertEquals(ads + 1, adsShown());
    }

    @Test
    public void interstitialsFollowTheFirstBigWinOrJackpotThenEveryIncrementPlusOne() {
        // The counters are read through static methods, so this test starts a new process before
        // counting.
        Host.newProcess();
        config("BigWinShowAdIncrement", "2");
        config("JackpotShowAdIncrement", "1");
        boolean[] bigWins = new boolean[7];
        boolean[] jackpots = new boolean[5];
        for (int i = 0; i < bigWins.length; i++) {
            BigWinCountManager.incrementBigWinsCount();
            bigWins[i] = BigWinCountManager.shouldShowAdAfterBigWin();
        }
        for (int i = 0; i < jackpots.length; i++) {
            JackpotCountManager.incrementJackpotsCount();
            jackpots[i] = JackpotCountManager.shouldShowAdAfterJackpot();
        }
        // With an increment of 2, ads follow counts 1, 4 and 7, the first one and then every
        // third; with an increment of 1, jackpots give ads at 1, 3 and 5.
        assertArrayEquals(new boolean[] {true, false, false, true, false, false, true}, bigWins);
        assertArrayEquals(new boolean[] {true, false, true, false, true}, jackpots);
    }

    /** Three spin symbols, then the top wheel's spin button; its prize dialog is left in front. */
    private static void topWheelPrize(Activity a) {
        reels(a, R.drawable.wheelspin, R.drawable.wheelspin, R.drawable.wheelspin);
        spins(a, 1);
        // Three wheelspin symbols in one spin must reveal the top wheel's spin text; the 1000 ms
        // run lets the wheel finish and bring up its dialog.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_spin_top).getVisibility());
        click(a, null, R.id.text_spin_top);
        run(a, 1000);
    }

    /** Closes the jackpot dialog (a tap on it) or the coins-fall dialog (a tap on the coins). */
    private static void closePrize(Activity a) {
        Dialog prize = Host.frontDialog();
        View jackpot = prize.findViewById(R.id.layout_relative_large_win_root);
        // A prize dialog without the jackpot layout is tapped on the first child of its content
        // view.
        tap(a, jackpot != null ? jackpot : ((ViewGroup) prize.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Empties a remote-config value, in the kept values and the bundled defaults alike. */
    private static void blank(String key) throws Exception {
        // Setting the config alone is not enough, because the bundled defaults would still supply
        // the value.
        config(key, "");
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/remote_config_defaults.xml")), "UTF-8");
        // The text is cut to start at the defaults map, and the value after the matching key is
        // emptied, leaving the tag open for the rest of the text.
        xml = xml.substring(xml.indexOf("<defaultsMap>")).replaceAll("<key>" + key + "</key><value>[^<]*", "<key>" + key + "</key><value>");
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // The edited defaults replace the manager's current defaults for the rest of the test.
        RemoteConfigManager.getInstance().setDefaultManager(new RemoteDefaultValuesManager(parser));
    }
}
