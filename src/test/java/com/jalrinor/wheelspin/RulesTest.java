/*
 * Checks the game's rules directly, without launching an activity. It covers which symbol triples
 * pay, what an Item pays per winning line, how BetManager walks and unlocks bets against the
 * Session credits, how ExperienceCalculator picks badges and a percent, BigNumber arithmetic and
 * the abbreviators, the top wheel's multiplier switch, and the order PopupContainers leave a
 * priority queue. Listener calls are recorded into mEvents and compared as ordered lists. The bet
 * test swaps in a fresh Session singleton by reflection and puts the previous one back in finally,
 * so tests that run after it keep theirs.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalrinor.wheelspin.abbreviation.BetAbbreviator;
import com.jalrinor.wheelspin.abbreviation.CreditsAbbreviator;
import com.jalrinor.wheelspin.abbreviation.CreditsForStartDialogAbbreviator;
import com.jalrinor.wheelspin.abbreviation.WinningsAbbreviator;
import com.jalrinor.wheelspin.experience.Badge;
import com.jalrinor.wheelspin.experience.BadgeTypeEnum;
import com.jalrinor.wheelspin.experience.ExperienceCalculator;
import com.jalrinor.wheelspin.experience.OnBadgeChangeListener;
import com.jalrinor.wheelspin.gold.GoldTypesEnum;
import com.jalrinor.wheelspin.gold.Item;
import com.jalrinor.wheelspin.gold.Winnings;
import com.jalrinor.wheelspin.popupqueue.OnPopupDismissListener;
import com.jalrinor.wheelspin.popupqueue.PopupContainer;
import com.jalrinor.wheelspin.popupqueue.Popupable;
import com.jalrinor.wheelspin.topwheel.OnTopWheelChangeListener;
import com.jalrinor.wheelspin.topwheel.TopWheelMultiplierManager;
import com.jalrinor.wheelspin.utils.NumberFormatter;
import com.jalrinor.wheelspin.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/** The rules the slot-machine jobs rest on: pay lines, bets, badges, numbers, top wheel, popup order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application, used for resources and for the managers under test.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mEvents = new ArrayList<>();

    /**
     * Each call loads a new Drawable object from the resource, so getGold must recognise symbols
     * by what they show, not by object identity.
     */
    private Drawable symbol(int id) {
        return mContext.getResources().getDrawable(id);
    }

    @Test
    public void payLinesAndPayouts() {
        Winnings winnings = new Winnings(mContext);
        int cherry = R.drawable.cherry, bell = R.drawable.bell;
        assertEquals(GoldTypesEnum.BELL, winnings.getGold(symbol(bell), symbol(bell), symbol(bell)));
        assertEquals(GoldTypesEnum.SEVEN_RED, winnings.getGold(symbol(R.drawable.sevenred), symbol(R.drawable.sevenred), symbol(R.drawable.sevenred)));
        assertEquals(GoldTypesEnum.SPIN, winnings.getGold(symbol(R.drawable.wheelspin), symbol(R.drawable.wheelspin), symbol(R.drawable.wheelspin)));
        assertEquals(GoldTypesEnum.BAR_BLACK, winnings.getGold(symbol(R.drawable.barblacknew), symbol(R.drawable.barblacknew), symbol(R.drawable.barblacknew)));
        assertEquals(GoldTypesEnum.CHERRY, winnings.getGold(symbol(cherry), symbol(cherry), symbol(cherry)));
        // Two cherries anywhere on the line pay DOUBLE_CHERRY, whatever their order.
        assertEquals(GoldTypesEnum.DOUBLE_CHERRY, winnings.getGold(symbol(cherry), symbol(bell), symbol(cherry)));
        assertEquals(GoldTypesEnum.DOUBLE_CHERRY, winnings.getGold(symbol(bell), symbol(cherry), symbol(cherry)));
        // Two of any other symbol pay nothing, and a line with no pair gives null as well.
        assertNull(winnings.getGold(symbol(bell), symbol(bell), symbol(cherry)));
        assertNull(winnings.getGold(symbol(R.drawable.moneybag), symbol(bell), symbol(R.drawable.sevenred)));

        // At base 100 and multiplier 1, a red seven line pays 100 x 50 x 1 = 5000.
        Item single = new Item(100);
        single.sevenRed(1);
        assertEquals(new BigNumber(5000), single.getWinnings());
        // Two winning lines at payout multiplier 2: 100x2x2 + 100x5x2.
        Item twoLines = new Item(100);
        twoLines.setCherry(2);
        twoLines.setBell(2);
        assertEquals(new BigNumber(1400), twoLines.getWinnings());
    }

    @Test
    public void betsWalkTheUnlockedPool() throws Exception {
        // A fresh Session for this test; the one left by other tests is put back after it.
        Field instance = Session.class.getDeclaredField("INSTANCE");
        // INSTANCE is private; setAccessible lets the test clear it so getInstance builds a new
        // Session.
        instance.setAccessible(true);
        Object kept = instance.get(null);
        instance.set(null, null);
        try {
            walkBets(Session.getInstance(mContext));
        } finally {
            instance.set(null, kept);
        }
    }

    private void walkBets(Session session) {
        // A fresh install: 5000 credits, bets 100 to 1000 unlocked, the largest affordable chosen.
        BetManager bets = new BetManager(mContext);
        bets.setOnBetIncreaseListener(amount -> mEvents.add("increased " + amount));
        // 5000 starting credits with 100 to 1000 unlocked: the largest affordable bet is 1000.
        assertEquals(1000, bets.getBet());
        // At the top of the unlocked pool, increasing keeps 1000.
        bets.increaseBet();
        assertEquals(1000, bets.getBet());
        // Down from 1000 the steps are 500, 200 and 100; the last decrease stays at 100, the
        // floor.
        long[] down = {500, 200, 100, 100};
        for (long bet : down) {
            bets.decreaseBet();
            assertEquals(bet, bets.getBet());
        }
        session.setCredits(new BigNumber(300));
        // maxAvailableBet is the largest unlocked bet within the credits: 300 allows 200, while 50
        // still gives 100, the smallest bet, although it can't be afforded.
        assertEquals(200, bets.maxAvailableBet());
        session.setCredits(new BigNumber(50));
        assertEquals(100, bets.maxAvailableBet());

        session.setCredits(new BigNumber(60000));
        // 60000 credits unlock up to 5000; the listener fires once, so a second update on the same
        // credits doesn't announce the level again.
        bets.updatePool(true);
        bets.updatePool(true);
        assertEquals(List.of("increased 5000"), mEvents);
        bets.setBet(1000);
        // After the unlock, plus from 1000 goes to 2000, a step that wasn't in the pool before.
        bets.increaseBet();
        assertEquals(2000, bets.getBet());
        // The unlocked level is kept for the next start.
        session.setCredits(new BigNumber(50000));
        // A new BetManager reads the kept pool and, with 50000 credits, picks its largest
        // affordable bet, 5000.
        assertEquals(5000, new BetManager(mContext).getBet());
    }

    @Test
    public void badgesGoUpAndDownWithProgress() {
        ExperienceCalculator calculator = new ExperienceCalculator();
        calculator.setOnBadgeChangeListener(new OnBadgeChangeListener() {
            public void onBadgeIncreased(Badge newBadge) {
                mEvents.add("up " + newBadge.getName());
            }

            public void onBadgeDecreased(Badge newBadge) {
                mEvents.add("down " + newBadge.getName());
            }
        });
        // Badges are added out of threshold order; the expected results show the calculator orders
        // them by experience threshold itself.
        calculator.addBadge(new Badge(BadgeTypeEnum.GOLD, new BigNumber(5000), new BigNumber(50)));
        calculator.addBadge(new Badge(BadgeTypeEnum.NEWBIE, new BigNumber(0), new BigNumber()));
        calculator.addBadge(new Badge(BadgeTypeEnum.TRIPLE_DIAMOND, new BigNumber(10000), new BigNumber(90)));
        calculator.addBadge(new Badge(BadgeTypeEnum.SILVER, new BigNumber(1000), new BigNumber(10)));

        // 2000 lies between Silver at 1000 and Gold at 5000: (2000 - 1000) / (5000 - 1000) = 25
        // percent.
        calculator.updateExperience(new BigNumber(2000));
        assertEquals(BadgeTypeEnum.SILVER, calculator.getCurrentBadge().getBadgeType());
        assertEquals(BadgeTypeEnum.GOLD, calculator.getNextBadge().getBadgeType());
        assertEquals(25, calculator.getExperiencePercent());
        // 6000 is past Gold, giving "up Gold", and lies toward Triple Diamond at 10000: (6000 -
        // 5000) / 5000 = 20.
        calculator.updateExperience(new BigNumber(6000));
        assertEquals(20, calculator.getExperiencePercent());
        // Falling from Gold to Newbie passes Silver but fires a single "down Newbie"; then (500 -
        // 0) / 1000 = 50.
        calculator.updateExperience(new BigNumber(500));
        assertEquals(50, calculator.getExperiencePercent());
        // 20000 is beyond the top threshold: one "up Triple Diamond", though Silver and Gold are
        // passed, and the next badge is the top badge itself.
        calculator.updateExperience(new BigNumber(20000));
        assertEquals(BadgeTypeEnum.TRIPLE_DIAMOND, calculator.getNextBadge().getBadgeType());
        assertEquals(List.of("up Gold", "down Newbie", "up Triple Diamond"), mEvents);
    }

    @Test
    public void numbersAbbreviateAndFormat() {
        BigNumber credits = new BigNumber(5000);
        // The copy changes on its own: 5000 - 1000 + 5000 = 9000, while credits stays 5000.
        BigNumber afterBet = credits.copy();
        afterBet.subtract(new BigNumber(1000));
        assertEquals(new BigNumber(9000), afterBet.add(new BigNumber(5000)));
        assertEquals(new BigNumber(5000), credits);
        BigNumber share = new BigNumber(7);
        // 7 x 100 = 700, and 700 / 3 truncates to 233.
        share.multiply(new BigNumber(100));
        share.divide(new BigNumber(3));
        assertEquals(233, share.toInt());
        // Values beyond the long range still compare above Long.MAX_VALUE.
        assertTrue(new BigNumber("100000000000000000000").compareTo(new BigNumber(Long.MAX_VALUE)) > 0);

        NumberFormatter formatter = new NumberFormatter();
        // A comma goes between each group of three digits; numbers under 1000 have none.
        assertEquals("1,234,567", formatter.format(new BigNumber(1234567)));
        assertEquals("123,456", formatter.format(new BigNumber(123456)));
        assertEquals("12", formatter.format(new BigNumber(12)));

        BigNumber big = new BigNumber(123456789);
        // 123,456,789 keeps its leading 123 with "M", and the "+" marks the non-zero digits
        // dropped; the BigNumber itself is left unchanged.
        assertEquals("123M+", new CreditsAbbreviator().abbreviate(big));
        assertEquals("123456789", big.toString());
        // Eight digits still show in full for credits; 1,500,000,000,000 shows as "1T+".
        assertEquals("99999999", new CreditsAbbreviator().abbreviate(new BigNumber(99999999)));
        assertEquals("1T+", new CreditsAbbreviator().abbreviate(new BigNumber(1500000000000L)));
        // The start dialog's variant shortens sooner: 999,999 in full, but 1,234,567 becomes
        // "1M+".
        assertEquals("999999", new CreditsForStartDialogAbbreviator().abbreviate(new BigNumber(999999)));
        assertEquals("1M+", new CreditsForStartDialogAbbreviator().abbreviate(new BigNumber(1234567)));
        // An exact 10,000,000 gets no "+", since nothing non-zero was dropped; 2,500,000,000 gives
        // "2B+", and the trailing 1 of 12,000,000,000,000,001 gives "12Q+".
        assertEquals("10M", new WinningsAbbreviator().abbreviate(new BigNumber(10000000)));
        assertEquals("2B+", new WinningsAbbreviator().abbreviate(new BigNumber(2500000000L)));
        assertEquals("12Q+", new WinningsAbbreviator().abbreviate(new BigNumber("12000000000000001")));
        // The bet abbreviator shows 500,000 in full and gives "2M" for 2,500,000, with no "+"
        // though digits are dropped.
        assertEquals("500000", new BetAbbreviator().abbreviate(new BigNumber(500000)));
        assertEquals("2M", new BetAbbreviator().abbreviate(new BigNumber(2500000)));
    }

    @Test
    public void topWheelMultiplierAndPopupOrder() {
        TopWheelMultiplierManager topWheel = new TopWheelMultiplierManager();
        topWheel.setOnTopWheelChangeListener(new OnTopWheelChangeListener() {
            public void showRegularTopWheel() {
                mEvents.add("wheel");
            }

            public void showTopWheelWithMultiplier() {
                mEvents.add("wheel x");
            }

            public void showRegularJackpotText() {
                mEvents.add("jackpot");
            }

            public void showJackpotWithMultiplier() {
                mEvents.add("jackpot x");
            }
        });
        // 50000 leaves the multiplier off and calls nothing; 100000 turns it on, calling "wheel x"
        // then "jackpot x".
        topWheel.updateWheelUp(50000);
        assertFalse(topWheel.isMultiplierBet());
        topWheel.updateWheelUp(100000);
        assertTrue(topWheel.isMultiplierBet());
        // Going down, 1,000,000 keeps the multiplier and 999,999 turns it off, calling "wheel"
        // then "jackpot", each once.
        topWheel.updateWheelDown(new BigNumber(1000000));
        assertTrue(topWheel.isMultiplierBet());
        topWheel.updateWheelDown(new BigNumber(999999));
        assertFalse(topWheel.isMultiplierBet());
        assertEquals(List.of("wheel x", "jackpot x", "wheel", "jackpot"), mEvents);

        // As MainActivity queues them: bet increased 99, badge 5, big win 1, its interstitial 2.
        mEvents.clear();
        // 12 is only the initial capacity; the order comes from PopupContainer's natural ordering.
        Queue<PopupContainer> queue = new PriorityQueue<>(12);
        // The repeated 5 checks that equal priorities both show.
        int[] priorities = {99, 5, 1, 2, 5};
        for (int priority : priorities) {
            queue.add(new PopupContainer(new Popupable() {
                public void showPopup(OnPopupDismissListener listener) {
                    mEvents.add("shown " + priority);
                }

                public void detachListeners() {
                }
            }, priority));
        }
        while (!queue.isEmpty()) {
            // enqueue makes the container call showPopup on its popup; these stubs never use the
            // listener, so null does no harm. Lower numbers leave the queue first.
            queue.poll().enqueue(null);
        }
        assertEquals(List.of("shown 1", "shown 2", "shown 5", "shown 5", "shown 99"), mEvents);
    }
}
