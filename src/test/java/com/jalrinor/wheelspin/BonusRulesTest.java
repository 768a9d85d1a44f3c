/*
 * Checks, under Robolectric, the timing rules behind the bonus features. It covers reading
 * configured "H:MM" texts with a fallback per part, formatting the time left, placing weekday and
 * weekend daily alarms, the daily sequence counter and the bonus timer's countdown. Alarm tests
 * read the shadow AlarmManager and compare trigger times to the whole second through
 * assertAlarmAt. Timer tests record, through the listeners, every text the timer shows into
 * mShown. The @Before step must run before each test, because the expected hours are the bundled
 * defaults, and remote() overrides them by writing into the preferences the config manager reads.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrinor.wheelspin.bonustimer.BonusTimer;
import com.jalrinor.wheelspin.bonustimer.OnBonusTimerListener;
import com.jalrinor.wheelspin.bonustimer.TimeFormatter;
import com.jalrinor.wheelspin.bonustimer.TimerBonusBroadcastReceiver;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusBroadcastReceiver;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusScheduler;
import com.jalrinor.wheelspin.dailybonuses.RemoveNotificationBroadcastReceiver;
import com.jalrinor.wheelspin.dailybonuses.TimeParser;
import com.jalrinor.wheelspin.dailybonuses.WeekdayScheduler;
import com.jalrinor.wheelspin.dailybonuses.WeekendScheduler;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.remoteConfig.RemoteDefaultValuesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rules the bonus jobs rest on: the daily schedulers' times, the daily sequence, the bonus timer's remaining time. */
@RunWith(RobolectricTestRunner.class)
public class BonusRulesTest {

    /**
     * One minute in milliseconds, used for the timer's 60-minute length and for launch times set
     * relative to now.
     */
    private static final long MINUTE = 60_000L;

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * getNextScheduledAlarm removes the alarm it returns, while peekNextScheduledAlarm leaves it
     * queued, so which call an assertion uses changes what later checks see.
     */
    private final ShadowAlarmManager mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    /**
     * Holds the daily sequence number and the timer's launch time and pending flag; Robolectric
     * gives each test fresh preferences, so each test starts from the defaults (sequence 1, no
     * launch time).
     */
    private final SharedPreferencesManager mPrefs = new SharedPreferencesManager(mApp);
    /**
     * Filled in call order: each tick's text, "end " plus the finishing text, and "ready" when the
     * end animation fires.
     */
    private final List<String> mShown = new ArrayList<>();

    /** As the game's start does: remote values fall back to the bundled defaults (weekdays 19:00, weekends 11:00, timer 60 min). */
    @Before
    public void remoteConfigDefaults() {
        RemoteConfigManager.getInstance().setDefaultManager(new RemoteDefaultValuesManager(mApp.getResources().getXml(R.xml.remote_config_defaults)));
    }

    @Test
    public void timeTextsParseEachPartWithItsOwnFallbackAndFormatUncappedHours() {
        // Hour and minute are parsed separately: "9:30" gives 9 and 30, and leading zeros as in
        // "07:05" are accepted.
        assertTime(9, 30, TimeParser.parse("9:30", 15, 0));
        assertTime(7, 5, TimeParser.parse("07:05", 15, 0));
        // "9:" keeps hour 9 and takes the fallback minute 0; a bare "45" is read as minutes under
        // the fallback hour 15; "soon" gives both fallbacks.
        assertTime(9, 0, TimeParser.parse("9:", 15, 0));
        assertTime(15, 45, TimeParser.parse("45", 15, 0));
        assertTime(18, 0, TimeParser.parse("soon", 18, 0));

        TimeFormatter formatter = new TimeFormatter();
        // 3,725,000 ms is 3725 s, that is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", formatter.format(3_725_000L, TimeFormatter.HH_MM_SS));
        // 90,059,999 ms truncates to 90,059 s, which is 25 h, 0 min and 59 s, so hours don't wrap
        // at 24 and leftover milliseconds are dropped, not rounded.
        assertEquals("25:00:59", formatter.format(90_059_999L, TimeFormatter.HH_MM_SS));
        assertEquals("00:00:00", formatter.format(999L, TimeFormatter.HH_MM_SS));
    }

    @Test
    public void weekdayAndWeekendSchedulersFireDaysAheadAtTheirConfiguredTimeOrTheirFallback() {
        // Only carried into the schedulers; the receiver it names is not checked here.
        PendingIntent operation = PendingIntent.getBroadcast(mApp, 1, new Intent("daily"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);

        // The last argument is days ahead: the weekday scheduler fires two days from today at the
        // default 19:00, and the weekend one today at 11:00.
        new WeekdayScheduler().schedule(alarmManager, operation, 2);
        assertAlarmAt(2, 19, 0, 0);
        new WeekendScheduler().schedule(alarmManager, operation, 0);
        assertAlarmAt(0, 11, 0, 0);

        // "7:45" parses, but "late" doesn't, and the weekend alarm then lands at 18:00, not the
        // remote default 11:00, so an unreadable value falls to the scheduler's own fallback.
        remote("WeekdayDailyBonusNotificationLocalTime", "7:45");
        remote("WeekendDailyBonusNotificationLocalTime", "late");
        new WeekdayScheduler().schedule(alarmManager, operation, 1);
        assertAlarmAt(1, 7, 45, 0);
        new WeekendScheduler().schedule(alarmManager, operation, 1);
        assertAlarmAt(1, 18, 0, 0);
    }

    @Test
    public void dailyAlarmTakesTheTimeOfTheDayItFiresOn() {
        DailyBonusScheduler scheduler = new DailyBonusScheduler(mPrefs);
        for (int days = 0; days < 7; days++) {
            // performSchedule picks the scheduler by the weekday of the target day: if today is
            // Friday, days 1 is Saturday and must fire at 11:00.
            scheduler.performSchedule(mApp, days);

            Calendar target = Calendar.getInstance();
            target.add(Calendar.DAY_OF_MONTH, days);
            int weekday = target.get(Calendar.DAY_OF_WEEK);
            boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            // Peeking leaves the alarm for assertAlarmAt to consume, so the queue is empty again
            // for the next day's check.
            assertEquals(DailyBonusBroadcastReceiver.class.getName(), receiverOf(mAlarms.peekNextScheduledAlarm()));
            assertAlarmAt(days, weekend ? 11 : 19, 0, 0);
        }
    }

    @Test
    public void firstDailyAlarmIsSetOnceAndTheRemovalJustBeforeMidnightUntilCancelled() {
        DailyBonusScheduler scheduler = new DailyBonusScheduler(mPrefs);
        // The get consumes the first alarm, so the null peek after the second call shows that the
        // second call set nothing.
        scheduler.scheduleIfNeeded(mApp);
        assertEquals(DailyBonusBroadcastReceiver.class.getName(), receiverOf(mAlarms.getNextScheduledAlarm()));
        scheduler.scheduleIfNeeded(mApp);
        assertNull(mAlarms.peekNextScheduledAlarm());

        // The removal alarm fires today at 23:59:50.
        scheduler.scheduleRemoveNotificationAtMidnight(mApp);
        assertEquals(RemoveNotificationBroadcastReceiver.class.getName(), receiverOf(mAlarms.peekNextScheduledAlarm()));
        assertAlarmAt(0, 23, 59, 50);
        // Scheduling it twice and cancelling once still leaves no alarm queued.
        scheduler.scheduleRemoveNotificationAtMidnight(mApp);
        scheduler.cancelRemoveNotificationAlarm(mApp);
        assertNull(mAlarms.peekNextScheduledAlarm());
    }

    @Test
    public void dailySequenceRunsOneToFiveThenWrapsToOne() {
        DailyBonusScheduler scheduler = new DailyBonusScheduler(mPrefs);
        // Starts at 1 on fresh preferences; each update adds one, and 5 is followed by 1.
        assertEquals(1, mPrefs.getDailyBonusSequenceNumber());
        for (int expected : new int[]{2, 3, 4, 5, 1, 2}) {
            scheduler.updateDailyBonusSequence();
            assertEquals(expected, mPrefs.getDailyBonusSequenceNumber());
        }
    }

    @Test
    public void bonusTimerStartsFullWithItsAlarmThenEndsReady() {
        // startTimer has already run the first tick, so entry 0 is the full 60 minutes.
        startTimer();

        assertEquals("01:00:00", mShown.get(0));
        ScheduledAlarm alarm = mAlarms.getNextScheduledAlarm();
        assertEquals(TimerBonusBroadcastReceiver.class.getName(), receiverOf(alarm));
        // The alarm fires one hour after the stored launch time, within one second.
        assertEquals(mPrefs.getBonusTimerLaunchTimeMillis() + 60 * MINUTE, alarm.triggerAtTime, 1000);
        // Running the looper through the hour drives the ticks; the last three entries are the
        // final second, the finish at zero, then the ready animation.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        assertEquals(Arrays.asList("00:00:01", "end 00:00:00", "ready"), mShown.subList(mShown.size() - 3, mShown.size()));
    }

    @Test
    public void bonusTimerResumesWhatIsLeftRestartsWhenOverAndWaitsWhilePending() {
        long now = System.currentTimeMillis();
        // Launched 10 minutes ago, so 50 minutes remain; depending on the milliseconds between now
        // and the tick, it shows 00:50:00 or 00:49:59. cancelTimer stops further ticks.
        mPrefs.setBonusTimerLaunchTimeMillis(now - 10 * MINUTE);
        startTimer().cancelTimer();
        assertTrue(mShown.get(0), mShown.get(0).matches("00:(49:59|50:00)"));

        // Two hours ago is past the hour, so the timer starts over at a full hour and stores a
        // launch time no earlier than now.
        mPrefs.setBonusTimerLaunchTimeMillis(now - 2 * 60 * MINUTE);
        startTimer().cancelTimer();
        assertEquals("01:00:00", mShown.get(1));
        assertTrue(mPrefs.getBonusTimerLaunchTimeMillis() >= now);
        assertNull(mAlarms.peekNextScheduledAlarm());

        mShown.clear();
        // With a bonus pending the timer shows no countdown at all, only "ready".
        mPrefs.setBonusTimerPending(true);
        startTimer();
        assertEquals(Collections.singletonList("ready"), mShown);
    }

    /** Starts a bonus timer that records what it shows, and runs its first tick. */
    private BonusTimer startTimer() {
        BonusTimer timer = new BonusTimer(mApp);
        timer.setOnBonusTimerListener(new OnBonusTimerListener() {
            @Override
            public void onTimerTick(String time) {
                mShown.add(time);
            }

            @Override
            public void onTimerFinished(String time) {
                mShown.add("end " + time);
            }
        });
        timer.setOnBonusTimerAnimationListener(() -> mShown.add("ready"));
        timer.start();
        // start posts its first tick to the main looper; idling runs it before returning.
        ShadowLooper.idleMainLooper();
        return timer;
    }

    /** Sets a remote value as a fetch would: the Remote Config stand-in keeps its values in these preferences. */
    private void remote(String key, String value) {
        // commit writes at once, so the next scheduler call reads the new value.
        mApp.getSharedPreferences("firebase_remote_config_defaults", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static String receiverOf(ScheduledAlarm alarm) {
        // The class of the component in the alarm's saved intent, that is, the receiver the alarm
        // will reach.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /** The next alarm fires the given number of days from today at the given time (to the second). */
    private void assertAlarmAt(int days, int hour, int minute, int second) {
        // Calendar.add rolls over month ends; the current milliseconds are kept, and the division
        // by 1000 drops them on both sides.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, days);
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, minute);
        expected.set(Calendar.SECOND, second);
        assertEquals(expected.getTimeInMillis() / 1000, mAlarms.getNextScheduledAlarm().triggerAtTime / 1000);
    }

    private static void assertTime(int hour, int minute, TimeParser.Time time) {
        // Compares the parsed parts as separate values.
        assertEquals(hour, time.getHour());
        assertEquals(minute, time.getMinute());
    }
}
