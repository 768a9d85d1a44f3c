/*
 * Robolectric tests that drive the store, free coins, ad removal, the rewarded-video popup and the
 * big-win interstitial through clicks from a real launch. The static helpers are shared with
 * StoreAdsRulesTest. They click views and then advance the clock, read the balance from Session,
 * and write remote-config values into SharedPreferences. They also report a paid purchase by
 * calling the billing listener through reflection, force every reel onto one symbol, and count
 * interstitials from the log. Most helpers advance time after acting, so their assertions see the
 * work that was posted with a delay.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.jalrinor.wheelspin.activity.MainActivity;
import com.jalrinor.wheelspin.adapters.SlotAdapter;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgeup.BadgeUpDialog;
import com.jalrinor.wheelspin.dialogs.coinspurchased.CoinsPurchasedDialog;
import com.jalrinor.wheelspin.dialogs.freecoins.YouWonFreeCoinsDialog;
import com.jalrinor.wheelspin.dialogs.largewin.BigWinDialog;
import com.jalrinor.wheelspin.dialogs.RemoveAdsDialog;
import com.jalrinor.wheelspin.dialogs.rewardedvideo.WatchRewardedVideoDialog;
import com.jalrinor.wheelspin.iap.AdsPolicy;
import com.jalrinor.wheelspin.iap.InAppPurchaseV5;
import com.jalrinor.wheelspin.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The store, remove ads and the ads, played from the start. */
@RunWith(RobolectricTestRunner.class)
public class StoreAdsJobsTest {

    @Test
    public void buyCoinsAsksBillingForTheTappedPackAndAddsItOnlyWhenPaid() throws Exception {
        Activity a = Host.launch();
        click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
        Dialog store = Host.frontDialog();
        ListView list = store.findViewById(R.id.list_view_coins_content);
        // The store lists seven packs, and the second row shows 14,400 coins.
        assertEquals(7, list.getCount());
        assertEquals("14,400", text(list.getChildAt(1), R.id.text_third_number));
        // The first row starts ticked, and clicking another row moves the single tick to it.
        assertTrue(ticked(list.getChildAt(0)));

        list.getChildAt(1).performClick();
        assertFalse(ticked(list.getChildAt(0)));
        assertTrue(ticked(list.getChildAt(1)));
        // Child 0 of the button row is the buy button. The tap alone pays nothing here: a toast
        // appears and the balance stays at 5000.
        tap(a, buttons(store).getChildAt(0));

        assertEquals("Purchase error", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, credits(a));
        // The coins1 purchase matches the second row, so the balance becomes 5000 + 14400 = 19400.
        pay(a, "com.jalrinor.wheelspin.coins1");
        Dialog done = Host.frontDialog();
        assertTrue(done instanceof CoinsPurchasedDialog);
        assertEquals(5000 + 14400, credits(a));
        // By 3100 ms after the purchase, the confirmation dialog must have closed on its own.
        run(a, 3100);
        assertFalse(done.isShowing());
    }

    @Test
    public void freeCoinsVideoRewardsAnAmountGrowingWithEachWin() {
        Activity a = Host.launch();
        // Child 1 of the store's button row plays the free video. The first win pays 500 and the
        // second pays 750, and each amount is added to the balance.
        for (int amount : new int[] {500, 750}) {
            long before = credits(a);
            click(a, Host.frontDialog(), R.id.btn_img_buy_coins);
            tap(a, buttons(Host.frontDialog()).getChildAt(1));
            Dialog won = Host.frontDialog();
            assertTrue(won instanceof YouWonFreeCoinsDialog);
            assertEquals(amount + " coins won!", text(won.getWindow().getDecorView(), R.id.text_alert_title));
            click(a, won, R.id.btn_alert_ok);
            assertEquals(before + amount, credits(a));
        }
        // Each watched video uses up one of the day's ten.
        assertEquals(8, new SharedPreferencesManager(a).getFreeCoinsVideoCountLeft());
    }

    @Test
    public void removeAdsSubscriptionTurnsAdsOff() throws Exception {
        Activity a = Host.launch();
        Dialog start = Host.frontDialog();
        // The remove-ads button lives on the start dialog, which is kept so its layout can be
        // checked after the purchase.
        click(a, start, R.id.btn_remove_ads);
        Dialog remove = Host.frontDialog();
        assertTrue(remove instanceof RemoveAdsDialog);
        assertEquals("Remove Ads", text(remove.getWindow().getDecorView(), R.id.text_remove_ads_title));
        // Tapping the yearly row checks its radio and unchecks the monthly one.
        click(a, remove, R.id.layout_yearly);
        assertTrue(((Checkable) remove.findViewById(R.id.radio_yearly)).isChecked());
        assertFalse(((Checkable) remove.findViewById(R.id.radio_monthly)).isChecked());
        click(a, remove, R.id.btn_remove_now);
        assertEquals("Purchase error", ShadowToast.getTextOfLatestToast());
        // A failed purchase attempt must leave ads enabled.
        assertTrue(AdsPolicy.doShowAds());

        pay(a, "com.jalrinor.wheelspin.removeads.yearly");
        assertFalse(AdsPolicy.doShowAds());
        // Once ads are off, the start dialog hides the rate-us layout and shows the large rate
        // button.
        assertEquals(View.GONE, start.findViewById(R.id.layout_rate_us_root).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_rate_us_large).getVisibility());
        assertPlainBanner(a);
    }

    @Test
    public void rewardedVideoPopupDoublesPayoutsForFiveMinutesThenComesAgain() {
        Activity a = play();
        config("BetMultiplierToGetBigWin", "1000");
        // The bet is lowered to 100, so the payout below works out to round numbers.
        lowestBet(a);
        reels(a, R.drawable.bell, R.drawable.moneybag, R.drawable.sevenred);
        // Nine spins leave no popup, and the tenth brings up the rewarded-video offer.
        spins(a, 9);
        assertNull(Host.frontDialog());
        spins(a, 1);
        Dialog popup = Host.frontDialog();
        assertTrue(popup instanceof WatchRewardedVideoDialog);
        click(a, popup, R.id.btn_watch_now);

        reels(a, R.drawable.cherry, R.drawable.cherry, R.drawable.bell);
        long before = credits(a);
        spins(a, 1);
        // Worked example: the spin costs 100, and cherry, cherry, bell pays 5 × 100 doubled, so
        // the balance rises by 900.
        assertEquals(before - 100 + 2 * 5 * 100, credits(a));
        // After four more minutes no popup appears. After the fifth minute the offer returns, and
        // the doubling applies again once the video is watched.
        run(a, 4 * 60 * 1000);
        assertNull(Host.frontDialog());
        run(a, 60 * 1000);
        popup = Host.frontDialog();
        assertTrue(popup instanceof WatchRewardedVideoDialog);
        click(a, popup, R.id.btn_watch_now);
        before = credits(a);
        spins(a, 1);
        assertEquals(before - 100 + 2 * 5 * 100, credits(a));
    }

    @Test
    public void bigWinInterstitialShowsAfterTheBigWinDialogAndBeforeTheBadgeUp() {
        Activity a = play();
        reels(a, R.drawable.sevenred, R.drawable.sevenred, R.drawable.sevenred);
        // Interstitials are counted before the spin, so only the ones shown afterwards are
        // compared.
        int ads = adsShown();
        spins(a, 1);
        Dialog bigWin = Host.frontDialog();
        assertTrue(bigWin instanceof BigWinDialog);
        // No interstitial may appear while the big-win dialog is showing.
        assertEquals(ads, adsShown());

        // Dismissing the big-win dialog shows exactly one interstitial, and then the badge-up
        // dialog comes to the front.
        click(a, bigWin, R.id.layout_relative_large_win_root);
        assertEquals(ads + 1, adsShown());
        assertTrue(Host.frontDialog() instanceof BadgeUpDialog);
    }

    // Shared with StoreAdsRulesTest.

    /** Starts the game and closes the start dialog with play. */
    static Activity play() {
        Activity a = Host.launch();
        click(a, Host.frontDialog(), R.id.btn_play);
        return a;
    }

    static void run(Activity a, long millis) {
        Host.run(a, millis);
    }

    /** Clicks the view, then runs the clock 3 s. */
    static void tap(Activity a, View view) {
        view.performClick();
        // Running the clock for 3 s lets delayed work from the click, such as dialogs and reel
        // stops, finish before the caller asserts anything.
        run(a, 3000);
    }

    /** Clicks a view of the dialog (of the activity when null), then runs the clock 3 s. */
    static void click(Activity a, Dialog dialog, int id) {
        // Passing a null dialog looks the id up in the activity, which is how spins reaches the
        // spin button.
        tap(a, dialog != null ? dialog.findViewById(id) : a.findViewById(id));
    }

    static ViewGroup buttons(Dialog store) {
        return store.findViewById(R.id.linearLayout3);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean ticked(View row) {
        ImageView box = row.findViewById(R.id.img_view_check_box);
        // Two drawables loaded from the same resource share a constant state, so this test matches
        // the active checkbox image.
        return box.getDrawable().getConstantState()
                .equals(row.getContext().getDrawable(R.drawable.checkbox_active).getConstantState());
    }

    static long credits(Activity a) {
        // Parsing the toString form accepts whatever numeric type getCredits returns, as long as
        // it prints as a plain integer.
        return Long.parseLong(Session.getInstance(a).getCredits().toString());
    }

    /** Changes a remote-config value where the Remote Config stand-in keeps it. */
    static void config(String key, String value) {
        // commit writes synchronously, so the value is in place before the next spin reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("firebase_remote_config_defaults", 0)
                .edit().putString(key, value).commit();
    }

    /** Billing reports a paid purchase of the SKU, as only a test can make it. */
    static void pay(Activity a, String sku) throws Exception {
        // The private purchase handler is read by reflection. It then receives an OK result and
        // one purchase whose JSON names the SKU with purchaseState 0, as though billing had
        // confirmed payment.
        Field field = MainActivity.class.getDeclaredField("mMyInAppPurchases");
        field.setAccessible(true);
        ((InAppPurchaseV5) field.get(a)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(
                        "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "")));
        // The clock runs 500 ms so dialogs and balance changes posted by the purchase are in
        // place.
        run(a, 500);
    }

    /** Walks the bet down to its lowest (100) with minus. */
    static void lowestBet(Activity a) {
        // This assumes that four minus steps from a fresh game's starting bet reach the floor, and
        // the loop does not check the result.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.btn_minus).performClick();
        }
    }

    /** Gives each reel one symbol all round, so every pay line reads the same three symbols. */
    static void reels(Activity a, int first, int second, int third) {
        int[] ids = {R.id.wheel_view_first, R.id.wheel_view_second, R.id.wheel_view_third};
        int[] symbols = {first, second, third};
        for (int i = 0; i < 3; i++) {
            // Each reel gets six copies of one symbol, so the reel shows that symbol wherever it
            // stops.
            int[] items = new int[6];
            Arrays.fill(items, symbols[i]);
            ((kankan.wheel.widget.WheelView) a.findViewById(ids[i])).setViewAdapter(new SlotAdapter(a, items));
        }
    }

    /** Spins n times with the spin button, letting each spin stop. */
    static void spins(Activity a, int n) {
        for (int i = 0; i < n; i++) {
            // Each spin goes through click, so 3 s pass and the reels stop before the next spin.
            click(a, null, R.id.btn_spin);
        }
    }

    /** Interstitials shown so far (the interstitial stand-in's show, as logged by Interstitial). */
    static int adsShown() {
        // This counts every "info23" log entry whose text is exactly "The ad was shown" since the
        // test began, so callers compare counts taken before and after an action.
        return (int) ShadowLog.getLogsForTag("info23").stream().filter(l -> l.msg.equals("The ad was shown")).count();
    }

    static void assertPlainBanner(Activity a) {
        ViewGroup banner = a.findViewById(R.id.layout_bottom_banner_root);
        // With ads off, the banner holds a single child that is not an AdView.
        assertEquals(1, banner.getChildCount());
        assertFalse(banner.getChildAt(0) instanceof AdView);
        // Tapping that child must start a view intent for the developer's Play Store page.
        banner.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Jalrinor",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
