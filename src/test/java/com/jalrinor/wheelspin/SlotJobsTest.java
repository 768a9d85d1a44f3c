/*
 * Plays the slot machine end to end through Host. Each test launches the game from its launcher
 * intent and closes the start dialog. It then clicks views in the front window, sends the "test-c"
 * broadcast to set credits or arm a top-wheel spin, and runs the main looper in 100 ms steps.
 * stopAt places the three reels on a chosen line-up by searching every reel position against the
 * pay-line model kept here (SYMBOLS, PAYS, pays), then lets the game read the stop, so payouts are
 * checked against values worked out here. Assertions read Session, view texts, the saved "credits"
 * preference, shown dialogs, scheduled alarms and log lines. Host.launch resets static state but
 * not preferences, so a second launch in one test sees what earlier starts saved.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrinor.wheelspin.activity.MainActivity;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgedown.BadgeDownDialog;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgeup.BadgeUpDialog;
import com.jalrinor.wheelspin.dialogs.betincreased.BetIncreasedDialog;
import com.jalrinor.wheelspin.dialogs.bettoolarge.BetTooLargeDialog;
import com.jalrinor.wheelspin.dialogs.buycoins.BuyCoinsDialog;
import com.jalrinor.wheelspin.dialogs.coinsfall.CoinsFallDialog;
import com.jalrinor.wheelspin.dialogs.largewin.BigWinDialog;
import com.jalrinor.wheelspin.dialogs.largewin.JackpotDialog;
import com.jalrinor.wheelspin.dialogs.paytable.PaytableDialog;
import com.jalrinor.wheelspin.dialogs.start.StartDialog;
import com.jalrinor.wheelspin.dialogs.uouvealreadywatched.YouHaveWatchedDialog;
import com.jalrinor.wheelspin.dialogs.zerocoins.ZeroCoinsTimerDialog;
import com.jalrinor.wheelspin.gold.CoinView;
import com.jalrinor.wheelspin.utils.Session;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** The slot-machine jobs, each played from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SlotJobsTest {

    /** The reel symbols and what three of them on a line pay, in bets (SPIN turns the top wheel). */
    private static final int[] SYMBOLS = {R.drawable.wheelspin, R.drawable.moneybag, R.drawable.bell,
            R.drawable.cherry, R.drawable.sevenred, R.drawable.barblacknew};
    /**
     * Parallel to SYMBOLS: three of symbol i on a line pay PAYS[i] bets. The spin symbol pays 0
     * here because it turns the top wheel instead.
     */
    private static final int[] PAYS = {0, 20, 5, 2, 50, 10};
    /**
     * Index of the cherry in SYMBOLS; it is the only symbol that also pays, 1 bet, for two on a
     * line.
     */
    private static final int CHERRY = 3;
    /** The line view getResult draws for each line, in its reading order: middle, the two diagonals, top, bottom. */
    private static final int[] LINE_VIEWS = {R.id.img_line_one, R.id.img_line_five, R.id.img_line_four,
            R.id.img_line_two, R.id.img_line_three};

    @Test
    public void aLosingStopTakesTheBet_aWinningStopPaysAndDrawsItsLine() {
        MainActivity game = play();
        Session session = Session.getInstance(game);

        // A fresh game has 5000 credits and a bet of 1000, so a stop with no paying line leaves
        // 4000, draws no line and saves 4000.
        stopAt(game, -1, -1, -1);
        assertEquals("4000", session.getCredits().toString());
        assertEquals("0", session.getWinnings().toString());
        for (int line : LINE_VIEWS) {
            assertEquals(View.GONE, game.findViewById(line).getVisibility());
        }
        assertEquals("4000", savedCredits());

        for (int line = 0; line < LINE_VIEWS.length; line++) {
            BigNumber credits = session.getCredits().copy();
            // A line paying 1 to 9 bets on the given line only, at a bet of 1000; a bell line, for
            // example, wins 5000, and the credits rise by 5000 - 1000 = 4000.
            long winnings = 1000L * stopAt(game, 1, 9, line);
            credits.add(new BigNumber(winnings - 1000));
            assertEquals(String.valueOf(winnings), session.getWinnings().toString());
            assertEquals(String.valueOf(winnings), text(game, R.id.txt_winnings));
            assertEquals(credits.toString(), session.getCredits().toString());
            assertEquals(credits.toString(), text(game, R.id.txt_creditss));
            assertEquals(credits.toString(), savedCredits());
            assertEquals(View.VISIBLE, game.findViewById(LINE_VIEWS[line]).getVisibility());
        }
        // A win may leave popups queued; they must close before the spin button is used.
        closePopups(game);

        // From the button: the bet leaves the credits while the reels turn, and they all stop.
        BigNumber turning = session.getCredits().copy();
        turning.subtract(new BigNumber(1000));
        // With no time run, the bet is already off the shown credits and the button is disabled;
        // after 3000 ms the reels have stopped and the saved credits match the session.
        click(game, R.id.btn_spin, 0);
        assertEquals(turning.toString(), text(game, R.id.txt_creditss));
        assertFalse(game.findViewById(R.id.btn_spin).isEnabled());
        Host.run(game, 3000);
        assertEquals(session.getCredits().toString(), savedCredits());
    }

    @Test
    public void withTheSpinButtonGlowOffASpinStillTurnsAndPays() {
        MainActivity first = play();
        // The value is written before the second MainActivity is built, so that start reads it.
        StoreAdsJobsTest.config("SpinButtonGlow", "No");
        Activity game = Host.start(new Intent(first, MainActivity.class));
        click(game, R.id.btn_play, 500);
        click(game, R.id.btn_spin, 3000);
        // The reels stopped and the stop was paid.
        Session session = Session.getInstance(game);
        // 4000 is 5000 less this spin's bet of 1000; the credits must then hold whatever the stop
        // won.
        BigNumber paid = new BigNumber(4000);
        paid.add(session.getWinnings());
        assertEquals(paid.toString(), session.getCredits().toString());
    }

    @Test
    public void plusAndMinusWalkTheUnlockedBets_betMaxTakesTheLargestAffordableAndSpins() {
        MainActivity game = play();
        String[] steps = {"500", "200", "100", "100"};
        for (String bet : steps) {
            // Minus walks 500, 200, 100 and stays at 100; plus walks back up and stays at 1000,
            // the highest unlocked bet.
            click(game, R.id.btn_minus, 100);
            assertEquals(bet, text(game, R.id.txt_bet));
        }
        steps = new String[]{"200", "500", "1000", "1000"};
        for (String bet : steps) {
            click(game, R.id.btn_plus, 100);
            assertEquals(bet, text(game, R.id.txt_bet));
        }

        setCredits(game, "700");
        // With 700 credits, bet max picks 500 and spins at once, leaving 200 while the reels turn.
        click(game, R.id.btn_bet_max, 0);
        assertEquals("500", text(game, R.id.txt_bet));
        assertEquals("200", text(game, R.id.txt_creditss));
        assertFalse(game.findViewById(R.id.btn_spin).isEnabled());
        // One spin, counted once.
        assertEquals(2, Session.getInstance(game).getSpinsCountManager().getSpinsCount());
    }

    @Test
    public void aBetAboveTheCreditsOpensBetTooLarge_whoseBuyNowOpensBuyCoins() {
        MainActivity game = play();
        setCredits(game, "500");

        // Credits below the bet of 1000: the spin opens BetTooLargeDialog and takes nothing.
        click(game, R.id.btn_spin, 500);
        assertTrue(Host.frontDialog() instanceof BetTooLargeDialog);
        assertEquals("500", Session.getInstance(game).getCredits().toString());

        click(game, R.id.btn_bet_too_large_buy_now, 500);
        assertTrue(Host.frontDialog() instanceof BuyCoinsDialog);
    }

    @Test
    public void zeroCredits_toastOnSpin_andTheZeroCoinsTimerDialogWithItsOffers() {
        MainActivity game = play();
        setCredits(game, "0");
        // At zero credits, spin only shows the toast.
        click(game, R.id.btn_spin, 500);
        assertEquals(game.getString(R.string.you_have_zero_credits), ShadowToast.getTextOfLatestToast());
        assertEquals("0", Session.getInstance(game).getCredits().toString());

        // 1000 credits lost on a 1000 bet bring the credits to zero, which opens the zero-coins
        // dialog counting down four hours (a few seconds may have passed) and sets one free-coins
        // alarm.
        setCredits(game, "1000");
        stopAt(game, -1, -1, -1);
        assertTrue(Host.frontDialog() instanceof ZeroCoinsTimerDialog);
        assertTrue(text(Host.frontDialog(), R.id.counter).matches("04:00:00|03:59:5\\d"));
        assertEquals(1, freeCoinsAlarms(game));

        click(game, R.id.btn_timer_buy_coins, 500);
        assertTrue(Host.frontDialog() instanceof BuyCoinsDialog);
        Host.frontDialog().onBackPressed();

        // With no active network, watching a video opens an AlertDialog; the network is put back
        // afterward for later steps.
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(game, R.id.btn_timer_watch_video, 500);
        assertTrue(Host.frontDialog() instanceof AlertDialog);
        Host.frontDialog().onBackPressed();
        shadowOf(network).setActiveNetworkInfo(online);

        // The next start, still at zero, shows the countdown going on: no second alarm.
        game = (MainActivity) Host.launch();
        Dialog zero = Host.frontDialog();
        assertTrue(zero instanceof ZeroCoinsTimerDialog);
        // The counter of the relaunched dialog is under four hours, and the alarm count is still
        // 1, so the restart continued the same countdown.
        assertTrue(text(zero, R.id.counter).compareTo("04:00:00") < 0);
        assertEquals(1, freeCoinsAlarms(game));

        click(game, R.id.btn_timer_watch_video, 2000);
        assertEquals("1000", Session.getInstance(game).getCredits().toString());
        assertFalse(zero.isShowing());

        // Losing a whole bet again, a second video of the day pays again.
        setCredits(game, text(game, R.id.txt_bet));
        stopAt(game, -1, -1, -1);
        click(game, R.id.btn_timer_watch_video, 2000);
        assertEquals("1000", Session.getInstance(game).getCredits().toString());
    }

    @Test
    public void noVideosLeftToday_watchShowsTheAlreadyWatchedDialog() {
        // No videos left for the day: watching opens YouHaveWatchedDialog and pays nothing.
        prefs().edit().putInt("videos_count", 0).commit();
        MainActivity game = play();
        setCredits(game, "1000");
        stopAt(game, -1, -1, -1);

        click(game, R.id.btn_timer_watch_video, 500);
        assertTrue(Host.frontDialog() instanceof YouHaveWatchedDialog);
        assertEquals("0", Session.getInstance(game).getCredits().toString());
    }

    @Test
    public void aBigWinCountsUp_showsTheBigWinDialogWithItsAd_thenTheInterstitial() {
        MainActivity game = play();
        List<String> shown = new ArrayList<>();
        ((TextView) game.findViewById(R.id.txt_winnings)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // A single line paying 10 to 50 bets, such as the black bar at 10 or the red seven at 50.
        long winnings = 1000L * stopAt(game, 10, 50, -1);
        assertEquals(String.valueOf(4000 + winnings), Session.getInstance(game).getCredits().toString());
        // Counted up from 0 in hundreds.
        assertTrue(shown.containsAll(Arrays.asList("0", "100", "200", String.valueOf(winnings - 100))));
        assertEquals(String.valueOf(winnings), shown.get(shown.size() - 1));

        Dialog bigWin = Host.frontDialog();
        assertTrue(bigWin instanceof BigWinDialog);
        // The big win dialog shows its native ad layout.
        assertEquals(View.VISIBLE, bigWin.findViewById(R.id.native_add_layout_root).getVisibility());

        // The first big win brings the after-big-win interstitial, queued behind the dialog.
        assertFalse(logged("The ad was shown"));
        Host.run(game, 2000);
        click(game, R.id.layout_relative_large_win_root, 1000);
        assertTrue(logged("The ad was shown"));
        closePopups(game);
        assertTrue(game.findViewById(R.id.btn_spin).isEnabled());
    }

    @Test
    public void threeSpinSymbolsTurnTheTopWheel_whichPaysAPrize_jackpotOrCoinsFall() {
        MainActivity game = play();
        Session session = Session.getInstance(game);
        // The values the top wheel can land on; 100000 is the jackpot.
        List<Long> prizes = Arrays.asList(30000L, 7500L, 25000L, 6500L, 40000L, 6000L, 15000L, 7000L, 20000L, 5500L, 100000L, 5000L);
        boolean jackpot = false;
        boolean coinsFall = false;
        // The wheel stops at random: turn it until both kinds of prize have come up.
        for (int round = 0; round < 200 && !(jackpot && coinsFall); round++) {
            BigNumber before = session.getCredits().copy();
            // Three spin symbols on a line turn the top wheel: its text shows, spin and plus are
            // disabled, and the credits are untouched until the wheel pays.
            stopAt(game, 0, 0, -1);
            assertEquals(View.VISIBLE, game.findViewById(R.id.text_spin_top).getVisibility());
            assertFalse(game.findViewById(R.id.btn_spin).isEnabled());
            assertFalse(game.findViewById(R.id.btn_plus).isEnabled());
            assertEquals(before.toString(), session.getCredits().toString());

            click(game, R.id.text_spin_top, 4000);
            long prize = Long.parseLong(session.getWinnings().toString());
            assertTrue(prizes.contains(prize));
            // The wheel pays its prize and takes the bet then: before + prize - 1000.
            before.add(new BigNumber(prize - 1000));
            assertEquals(before.toString(), session.getCredits().toString());
            Dialog dialog = Host.frontDialog();
            if (prize == 100000) {
                assertTrue(dialog instanceof JackpotDialog);
                jackpot = true;
            } else {
                assertTrue(dialog instanceof CoinsFallDialog);
                coinsFall = true;
            }
            // Kept before closing, to check afterward that its coin animation stopped.
            View coins = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            closePopups(game);
            // The falling coins stop with their dialog.
            assertFalse(coins instanceof CoinView && coinAnimator(coins).isRunning());
            assertEquals(View.GONE, game.findViewById(R.id.text_spin_top).getVisibility());
            assertTrue(game.findViewById(R.id.btn_spin).isEnabled());
            assertTrue(game.findViewById(R.id.btn_plus).isEnabled());
        }
        assertTrue(jackpot && coinsFall);

        // Once a bet of 100000 is unlocked the wheel shows multiples of the bet: prize / 100 x bet.
        setCredits(game, "2000000");
        closePopups(game);
        assertTrue(background(game.findViewById(R.id.img_wheel), R.drawable.wheelplan_multiplier));
        BigNumber before = session.getCredits().copy();
        stopAt(game, 0, 0, -1);
        click(game, R.id.text_spin_top, 4000);
        long prize = Long.parseLong(session.getWinnings().toString());
        // The bet is still 1000, so a wheel value of 30000 pays 30000 / 100 x 1000 = 300000, which
        // is why the prize divided by 10 is in the list.
        assertTrue(prizes.contains(prize / 10));
        before.add(new BigNumber(prize - 1000));
        assertEquals(before.toString(), session.getCredits().toString());
    }

    @Test
    public void paytableButtonOpensThePaytable() {
        MainActivity game = play();
        click(game, R.id.btn_paytable, 500);
        assertTrue(Host.frontDialog() instanceof PaytableDialog);
    }

    @Test
    public void touchingTheCreditsShowsThemInFull_lessTheBetWhileSpinning() {
        MainActivity game = play();
        setCredits(game, "12345");
        // A press on the credits opens a popup with the full, comma-grouped credits.
        touch(game.findViewById(R.id.txt_creditss));
        Dialog popup = Host.frontDialog();
        assertEquals("12,345", text(popup, R.id.text_credits_popup));
        // A touch lifted elsewhere on the screen closes it.
        assertTrue(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        assertFalse(popup.isShowing());

        // During the spin the popup shows the credits less the 1000 bet: 12,345 - 1000 = 11,345.
        click(game, R.id.btn_spin, 0);
        touch(game.findViewById(R.id.txt_creditss));
        assertEquals("11,345", text(Host.frontDialog(), R.id.text_credits_popup));
    }

    @Test
    public void moreGamesOpensItsUrl() {
        MainActivity game = play();
        // The button must open a VIEW intent whose data is the developer page address.
        click(game, R.id.img_bnt_more_games, 100);
        assertEquals("https://play.google.com/store/apps/developer?id=Jalrinor", openedLink());
    }

    @Test
    public void crossingABadgeThresholdLevelsUpOrDown_theStartDialogShowsTheBadges() {
        Activity launched = Host.launch();
        assertEquals("Newbie", text(Host.frontDialog(), R.id.text_badge_name_current));
        assertEquals("Silver", text(Host.frontDialog(), R.id.text_badge_name_next));
        // With the 5000 starting credits the start dialog shows Newbie, Silver next, and 10
        // percent progress.
        assertEquals(10, ((ProgressBar) Host.frontDialog().findViewById(R.id.progress_bar_xp)).getProgress());
        click(launched, R.id.btn_play, 500);
        MainActivity game = (MainActivity) launched;

        // 60000 credits cross up to Silver; the badge dialog's positive button adds 5000, giving
        // 65000.
        setCredits(game, "60000");
        assertTrue(Host.frontDialog() instanceof BadgeUpDialog);
        assertEquals("Silver", text(Host.frontDialog(), R.id.text_badge_name_badge_changed));
        click(game, R.id.btn_badge_changed_positive, 500);
        assertEquals("65000", Session.getInstance(game).getCredits().toString());
        closePopups(game);

        // 40000 falls back to Newbie; that dialog's button adds nothing.
        setCredits(game, "40000");
        assertTrue(Host.frontDialog() instanceof BadgeDownDialog);
        assertEquals("Newbie", text(Host.frontDialog(), R.id.text_badge_name_badge_changed));
        click(game, R.id.btn_badge_changed_positive, 500);
        assertEquals("40000", Session.getInstance(game).getCredits().toString());

        // Home reopens the start dialog, which reads the progress again: 80 at 40000, where 5000
        // gave 10.
        click(game, R.id.btn_home, 500);
        assertTrue(Host.frontDialog() instanceof StartDialog);
        assertEquals("Newbie", text(Host.frontDialog(), R.id.text_badge_name_current));
        assertEquals(80, ((ProgressBar) Host.frontDialog().findViewById(R.id.progress_bar_xp)).getProgress());
    }

    @Test
    public void creditsUnlockingABetShowBetIncreased_whoseSpinBetsTheMax() {
        MainActivity game = play();
        // 20000 credits unlock a bet of 2000, and the dialog body is the string resource filled
        // with "2000".
        setCredits(game, "20000");
        Dialog increased = Host.frontDialog();
        assertTrue(increased instanceof BetIncreasedDialog);
        assertEquals(game.getString(R.string.max_bet_increased, "2000"), text(increased, R.id.text_bet_increased_body));

        // Its spin button closes the dialog, sets the bet to 2000 and spins: 20000 - 2000 = 18000.
        click(game, R.id.btn_bet_increased_spin, 0);
        assertFalse(increased.isShowing());
        assertEquals("2000", text(game, R.id.txt_bet));
        assertEquals("18000", text(game, R.id.txt_creditss));
    }

    @Test
    public void theStartDialogsSoundButtonMutesAndUnmutes() {
        Activity game = Host.launch();
        // The toggle's state is read from its background drawable.
        assertTrue(background(Host.frontDialog().findViewById(R.id.btn_sound_toggle), R.drawable.sound_on));
        click(game, R.id.btn_sound_toggle, 100);
        assertTrue(background(Host.frontDialog().findViewById(R.id.btn_sound_toggle), R.drawable.sound_off));

        // A new start dialog asks the game's sounds: still muted.
        click(game, R.id.btn_play, 100);
        click(game, R.id.btn_home, 100);
        assertTrue(background(Host.frontDialog().findViewById(R.id.btn_sound_toggle), R.drawable.sound_off));
        click(game, R.id.btn_sound_toggle, 100);
        assertTrue(background(Host.frontDialog().findViewById(R.id.btn_sound_toggle), R.drawable.sound_on));

        // A sound the device cannot decode leaves its player out; the button still mutes.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + game.getPackageName() + "/" + R.raw.wheelsound), new IOException());
        game = Host.launch();
        click(game, R.id.btn_sound_toggle, 100);
        assertTrue(background(Host.frontDialog().findViewById(R.id.btn_sound_toggle), R.drawable.sound_off));
    }

    @Test
    public void theThirdStartShowsRateUs_andRateUsOpensTheStoreLink() {
        Host.launch();
        Host.launch();
        // Launch counts persist in preferences across launches in one test; only the third start
        // shows the rate-us dialog.
        assertFalse(rateUsShown());
        Activity game = Host.launch();
        assertTrue(rateUsShown());
        String store = game.getString(R.string.play_store_link);

        // The small rate-us button opens the store link; after play, the rate-us dialog's positive
        // button opens the same link.
        click(game, R.id.btn_rate_us_small, 100);
        assertEquals(store, openedLink());
        click(game, R.id.btn_play, 100);
        click(game, android.R.id.button1, 100);
        assertEquals(store, openedLink());
    }

    @Test
    public void theTestCreditsBroadcastSetsTheCredits_orArmsATopWheelSpin() {
        MainActivity game = play();
        // The underscore is dropped when the credits are read, giving 12000.
        setCredits(game, "12_000");
        assertEquals("12000", Session.getInstance(game).getCredits().toString());
        assertEquals("12000", text(game, R.id.txt_creditss));

        // The topspin extra arms the next spin to land on the top wheel; that spin takes only the
        // 1000 bet.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test-c").putExtra("topspin", "true"));
        Host.run(game, 100);
        click(game, R.id.btn_spin, 3000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.text_spin_top).getVisibility());
        assertEquals("11000", text(game, R.id.txt_creditss));
    }

    // --- helpers ---

    /** Launches the game and closes the start dialog with its play button. */
    private static MainActivity play() {
        // A player who has spun before: on a spin count of 0 the invite-friends popup would come.
        prefs().edit().putInt("spinsCountKey", 1).commit();
        // Host.launch runs the splash and follows the activities it starts, landing on
        // MainActivity under the start dialog.
        Activity activity = Host.launch();
        click(activity, R.id.btn_play, 500);
        return (MainActivity) activity;
    }

    /** Sends the game's credits broadcast. */
    private static void setCredits(Activity game, String credits) {
        // The 500 ms let the receiver run and any popups the new credits bring show up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test-c").putExtra("credits", credits));
        Host.run(game, 500);
    }

    /** Closes the popups in front with their own buttons, letting each queued one show. */
    private static void closePopups(Activity game) {
        // Dialogs closed by one of these buttons get it clicked; any other dialog gets its content
        // root clicked.
        int[] closers = {R.id.layout_relative_large_win_root, R.id.btn_badge_changed_positive, R.id.btn_bet_increased_close};
        for (Dialog dialog; (dialog = Host.frontDialog()) != null; ) {
            // Runs the clock first so count-ups and animations finish and the dialog accepts the
            // click; the 1000 ms after it let the next queued popup show, and the loop ends when
            // no dialog is showing.
            Host.run(game, 2000);
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            for (int id : closers) {
                if (dialog.findViewById(id) != null) {
                    content = dialog.findViewById(id);
                }
            }
            assertTrue(content.performClick());
            Host.run(game, 1000);
        }
    }

    /** The alarms set for the zero-coins free coins. */
    private static int freeCoinsAlarms(Activity game) {
        int count = 0;
        // getScheduledAlarms lists alarms without removing them, so counting doesn't change later
        // checks.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms aimed at BonusAlarmReceiver count; alarms with no component are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BonusAlarmReceiver.class.getName())) {
                count++;
            }
        }
        return count;
    }

    private static ValueAnimator coinAnimator(View view) {
        try {
            // The animator is a private field of CoinView, read by reflection.
            Field field = CoinView.class.getDeclaredField("animator");
            field.setAccessible(true);
            return (ValueAnimator) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void touch(View view) {
        // Only a press is sent, with no lift, so the popup stays open.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static boolean background(View view, int drawable) {
        // Separately loaded drawables are distinct objects, so the match compares their constant
        // states.
        return view.getBackground().getConstantState().equals(view.getResources().getDrawable(drawable).getConstantState());
    }

    private static boolean rateUsShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any AlertDialog still showing counts as the rate-us dialog.
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("info23")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static String openedLink() {
        // Consumes the next recorded started activity and requires a VIEW intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view in the front window, then runs the clock. */
    private static void click(Activity activity, int id, long millis) {
        View view = Host.frontWindow(activity).findViewById(id);
        assertNotNull("not in the front window: " + Host.frontDialog(), view);
        assertTrue(view.performClick());
        Host.run(activity, millis);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String savedCredits() {
        // The game saves its credits as a string under "credits"; null if nothing was saved yet.
        return prefs().getString("credits", null);
    }

    private static WheelView reel(Activity game, int n) {
        return game.findViewById(new int[]{R.id.wheel_view_first, R.id.wheel_view_second, R.id.wheel_view_third}[n]);
    }

    /** The symbol (index in SYMBOLS) a reel shows at a position. */
    private static int symbol(WheelView reel, int position) {
        // Each reel has six symbols, and floorMod wraps positions on both sides: -1 reads item 5
        // and 6 reads item 0.
        Drawable drawable = (Drawable) reel.getViewAdapter().getItem(Math.floorMod(position, 6));
        for (int i = 0; i < SYMBOLS.length; i++) {
            if (drawable.getConstantState().equals(reel.getResources().getDrawable(SYMBOLS[i]).getConstantState())) {
                return i;
            }
        }
        throw new AssertionError("not a reel symbol");
    }

    /** What a line of three symbols pays in bets, or -1 when it pays nothing. */
    private static int pays(int a, int b, int c) {
        // Three alike pay that symbol's PAYS; two or more cherries pay 1 bet; otherwise -1. For
        // example, cherry, bell, cherry gives 1, while three cherries give PAYS[3] = 2.
        if (a == b && b == c) {
            return PAYS[a];
        }
        return (a == CHERRY ? 1 : 0) + (b == CHERRY ? 1 : 0) + (c == CHERRY ? 1 : 0) >= 2 ? 1 : -1;
    }

    /**
     * Stops the reels on a line-up and lets the game read it. The stand-in reels end a spin at a
     * random scroll amount fixed when it starts, so the test places the reels itself through
     * setCurrentItem and scrolls the third by 0 items: its stop is what makes the game read the
     * lines (onScrollingFinished, getResult) and settle the bet. The line-up has exactly one paying
     * line (line `only` unless it is negative), paying least to most bets, or none when least is
     * negative; for 0 (three spin symbols, which turn the top wheel whatever else pays) a spin line
     * is enough. Returns what the line pays, in bets.
     */
    private static int stopAt(MainActivity game, int least, int most, int only) {
        WheelView[] reels = {reel(game, 0), reel(game, 1), reel(game, 2)};
        // Every combination of the three reels' six positions is tried: p = 43 gives positions 1,
        // 1, 1.
        for (int p = 0; p < 216; p++) {
            int[] pos = {p / 36, p / 6 % 6, p % 6};
            // rows[r][row] is reel r's symbol above the centre (0), at it (1) and below it (2).
            int[][] rows = new int[3][3];
            for (int r = 0; r < 3; r++) {
                for (int row = 0; row < 3; row++) {
                    rows[r][row] = symbol(reels[r], pos[r] + row - 1);
                }
            }
            // Pay lines in LINE_VIEWS order: middle, top-left to bottom-right, bottom-left to
            // top-right, top row, bottom row.
            int[] lines = {pays(rows[0][1], rows[1][1], rows[2][1]), pays(rows[0][0], rows[1][1], rows[2][2]),
                    pays(rows[0][2], rows[1][1], rows[2][0]), pays(rows[0][0], rows[1][0], rows[2][0]),
                    pays(rows[0][2], rows[1][2], rows[2][2])};
            int paying = 0;
            int line = -1;
            for (int i = 0; i < 5; i++) {
                paying += lines[i] >= 0 ? 1 : 0;
                // Counts every paying line and keeps the last one within least..most that also
                // matches `only`.
                line = lines[i] >= least && lines[i] <= most && (only < 0 || i == only) ? i : line;
            }
            // A losing stop needs no paying line at all; a winning one needs a matching line that
            // is the only payer, except for least 0, where other lines may pay beside the spin
            // line.
            if (least < 0 ? paying == 0 : line >= 0 && (paying == 1 || least == 0)) {
                for (int r = 0; r < 3; r++) {
                    reels[r].setCurrentItem(pos[r]);
                }
                // Scrolling the third reel by 0 items ends its scroll, which makes the game read
                // the lines and settle the bet.
                reels[2].scroll(0, 100);
                Host.run(game, 500);
                // What the chosen line pays in bets, or 0 for a losing stop.
                return least < 0 ? 0 : lines[line];
            }
        }
        throw new AssertionError("no such line-up on these reels");
    }
}
