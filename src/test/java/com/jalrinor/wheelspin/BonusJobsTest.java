/*
 * Robolectric tests that drive the game through its real entry points: alarms fired from the
 * shadow AlarmManager, broadcasts to manifest receivers, clicks on the game's views and dialogs,
 * and a messaging service set up by Robolectric. Each test starts from Host.newProcess(), launches
 * the game with Host.launch(), and calls Host.run(activity, ms) after each action before checking
 * shared preferences, Session credits, posted notifications and scheduled alarms. The private
 * helpers find an alarm by its receiver class, fire it, and read text from notifications and
 * dialogs.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrinor.wheelspin.bonustimer.TimerBonusBroadcastReceiver;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusBroadcastReceiver;
import com.jalrinor.wheelspin.dailybonuses.RemoveNotificationBroadcastReceiver;
import com.jalrinor.wheelspin.dialogs.bonustimerdialog.BonusTimerDialog;
import com.jalrinor.wheelspin.dialogs.dailybonus.DailyBonusDialog;
import com.jalrinor.wheelspin.dialogs.invitefriends.InviteFriendsDialog;
import com.jalrinor.wheelspin.dialogs.updateavailble.UpdateAvailableDialog;
import com.jalrinor.wheelspin.dialogs.zerocoins.ZeroCoinsTimerDialog;
import com.jalrinor.wheelspin.pushnotifications.MyFirebaseMessagingService;
import com.jalrinor.wheelspin.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Bonuses, timers, notifications and receivers, each run from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class BonusJobsTest {

    /**
     * One minute in milliseconds. It is used both to build alarm offsets and as the tolerance when
     * comparing alarm times.
     */
    private static final long MINUTE = 60_000L;

    /**
     * Both fields are built per test instance from the Robolectric application, so the preferences
     * are read and written in the same context the game uses.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferencesManager mPrefs = new SharedPreferencesManager(mApp);

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from what Host.newProcess() sets up.
        Host.newProcess();
    }

    /** on day 5 the alarm posts the notification and opens the dialog in the running game; the video doubles it, collect pays and wraps to day 1. */
    @Test
    public void dailyAlarmOpensTheDialogWhoseCollectPaysAndMovesTheSequenceOn() {
        // Starting on day 5 lets one test check the day-5 amount and the wrap back to day 1 after
        // collecting.
        mPrefs.setDailyBonusSequenceNumber(5);
        Activity activity = Host.launch();
        // Launching alone must leave a daily alarm scheduled; otherwise fire() below would have
        // nothing to fire.
        assertNotNull(alarmFor(DailyBonusBroadcastReceiver.class));

        fire(activity, DailyBonusBroadcastReceiver.class);

        assertEquals("Your daily bonus of 5000 coins is waiting!", text(notification(DailyBonusBroadcastReceiver.DAILY_BONUS_NOTIFICATION_ID), Notification.EXTRA_TEXT));
        // Firing the daily alarm must schedule the next one and also the removal alarm that can
        // withdraw an unclaimed bonus.
        assertNotNull(alarmFor(DailyBonusBroadcastReceiver.class));
        assertNotNull(alarmFor(RemoveNotificationBroadcastReceiver.class));
        Dialog dialog = Host.frontDialog();
        assertTrue(dialog instanceof DailyBonusDialog);
        assertEquals("5000", text(dialog, R.id.text_total));
        assertEquals(mApp.getString(R.string.today), text(dialog, R.id.text_day_five));
        // Day 1 shows as tomorrow because the sequence wraps after day 5.
        assertEquals(mApp.getString(R.string.tom), text(dialog, R.id.text_day_one));
        assertEquals(mApp.getString(R.string.day4), text(dialog, R.id.text_day_four));
        dialog.findViewById(R.id.btn_watch_video_to_double_bonus).performClick();
        // Gives the rewarded video time to finish before the doubled total is checked: 5000
        // becomes 10000.
        Host.run(activity, 3000);
        assertEquals("10000", text(dialog, R.id.text_total));
        dialog.findViewById(R.id.btn_collect).performClick();
        Host.run(activity, 1000);

        assertFalse(dialog.isShowing());
        // 15000 is the collected 10000 plus 5000, so the test expects the player to hold 5000
        // coins before collecting.
        assertEquals("15000", Session.getInstance(mApp).getCredits().toString());
        assertEquals(1, mPrefs.getDailyBonusSequenceNumber());
        assertFalse(mPrefs.getIsDailyBonusPending());
        assertNull(notification(DailyBonusBroadcastReceiver.DAILY_BONUS_NOTIFICATION_ID));
        // Collecting must also cancel the removal alarm, so a claimed bonus is never withdrawn
        // later.
        assertNull(alarmFor(RemoveNotificationBroadcastReceiver.class));
    }

    /** the removal before midnight drops the unclaimed bonus and closes the dialog; next day only the notification's start shows it. */
    @Test
    public void removalDropsTheBonusAndNextDayTheNotificationStartShowsIt() throws Exception {
        // Day 3 is used so the drop back to 1 can be told apart from a normal wrap after day 5.
        mPrefs.setDailyBonusSequenceNumber(3);
        Activity activity = Host.launch();
        fire(activity, DailyBonusBroadcastReceiver.class);
        Dialog dialog = Host.frontDialog();

        fire(activity, RemoveNotificationBroadcastReceiver.class);

        assertFalse(dialog.isShowing());
        assertFalse(mPrefs.getIsDailyBonusPending());
        // An unclaimed bonus resets the sequence to day 1, not to the next day.
        assertEquals(1, mPrefs.getDailyBonusSequenceNumber());
        assertNull(notification(DailyBonusBroadcastReceiver.DAILY_BONUS_NOTIFICATION_ID));

        Host.newProcess(); // the game is closed when tomorrow's alarm fires
        // The activity from the closed process is reused only as the handle that fire() and
        // Host.run need.
        fire(activity, DailyBonusBroadcastReceiver.class);
        Host.launch();
        // After a fresh launch the daily dialog must not appear by itself; only the notification's
        // content intent opens it.
        assertFalse(Host.frontDialog() instanceof DailyBonusDialog);
        notification(DailyBonusBroadcastReceiver.DAILY_BONUS_NOTIFICATION_ID).contentIntent.send();
        Host.run(activity, 3000);

        dialog = Host.frontDialog();
        assertTrue(dialog instanceof DailyBonusDialog);
        assertEquals(mApp.getString(R.string.today), text(dialog, R.id.text_day_one));
        // Because of the reset, the next day is day 1, marked today, with a 1000 total.
        assertEquals("1000", text(dialog, R.id.text_total));
    }

    /** the countdown ticks; at its end the notification and the dialog; back postpones, the timer reopens it; collect pays and restarts. */
    @Test
    public void bonusTimerEndsInNotificationAndDialogThatPostponesAndCollects() {
        Activity activity = Host.launch();
        // btn_play is clicked to get past the dialog in front at launch before the timer is read.
        Host.frontDialog().findViewById(R.id.btn_play).performClick();
        TextView timer = activity.findViewById(R.id.text_timer_bonus);
        Host.run(activity, 1000);
        String shown = timer.getText().toString();
        Host.run(activity, 2000);
        // Read one second after launch, the countdown already shows under an hour, so it starts at
        // 60 minutes; the next check proves it keeps ticking.
        assertTrue(shown.startsWith("00:59:"));
        assertNotEquals(shown, timer.getText().toString());

        // Advances the main looper a full hour so the countdown reaches zero before the timer
        // alarm is fired.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        fire(activity, TimerBonusBroadcastReceiver.class);

        assertEquals("00:00:00", timer.getText().toString());
        assertEquals("Your 1000 free coins are ready. Tap to collect them!", text(notification(TimerBonusBroadcastReceiver.BONUS_TIMER_NOTIFICATION_ID), Notification.EXTRA_TEXT));
        assertTrue(mPrefs.getBonusTimerPending());
        Dialog dialog = Host.frontDialog();
        assertTrue(dialog instanceof BonusTimerDialog);
        // Back must only postpone: the bonus stays pending and the timer button turns enabled and
        // animated so it can reopen the dialog.
        dialog.onBackPressed();
        Host.run(activity, 500);
        assertFalse(dialog.isShowing());
        View timerButton = activity.findViewById(R.id.layout_linear_bonus_timer);
        assertTrue(timerButton.isEnabled());
        assertNotNull(timerButton.getAnimation());
        timerButton.performClick();
        Host.frontDialog().findViewById(R.id.btn_collect_bonus_timer).performClick();
        Host.run(activity, 1500);

        // The collected 1000 on top of 5000 gives the asserted 6000.
        assertEquals("6000", Session.getInstance(mApp).getCredits().toString());
        assertFalse(mPrefs.getBonusTimerPending());
        assertNull(notification(TimerBonusBroadcastReceiver.BONUS_TIMER_NOTIFICATION_ID));
        assertFalse(timerButton.isEnabled());
        assertNull(timerButton.getAnimation());
        // Collecting restarts the countdown from an hour and schedules a new timer alarm.
        assertTrue(timer.getText().toString().startsWith("00:59:"));
        assertNotNull(alarmFor(TimerBonusBroadcastReceiver.class));
    }

    /** with no credits the zero-coins dialog sets a 4 h alarm; its receiver posts the notification; the next start gives the bonus. */
    @Test
    public void zeroCoinsAlarmPostsTheNotificationAndTheNextStartGivesTheBonus() {
        // Zero credits at launch is what brings up the zero-coins dialog.
        mPrefs.setCredits(new BigNumber(0));
        Activity activity = Host.launch();
        assertTrue(Host.frontDialog() instanceof ZeroCoinsTimerDialog);
        // The alarm must fall four hours from now, with one minute of tolerance for the time spent
        // launching.
        assertEquals(4 * 60 * MINUTE, alarmFor(BonusAlarmReceiver.class).triggerAtTime - System.currentTimeMillis(), MINUTE);

        fire(activity, BonusAlarmReceiver.class);
        assertEquals("2000 free coins are waiting for you!", text(notification(BonusAlarmReceiver.BONUS_NOTIFICATION_ID), Notification.EXTRA_TITLE));
        // The bonus is handed out by this second launch, not by the receiver, which only posts the
        // notification.
        Host.launch();

        Dialog alert = Host.frontDialog();
        assertTrue(alert instanceof AlertDialog);
        assertEquals("Your free bonus of 2000 coins is yours!", text(alert, android.R.id.message));
        // Starting from 0, the 2000 bonus is the whole balance.
        assertEquals("2000", Session.getInstance(mApp).getCredits().toString());
        assertFalse(mPrefs.getIsBonusPending());
        assertNull(notification(BonusAlarmReceiver.BONUS_NOTIFICATION_ID));
    }

    /** watching the zero-coins video instead gives its coins and cancels the bonus alarm. */
    @Test
    public void zeroCoinsVideoGivesItsCoinsAndCancelsTheAlarm() {
        mPrefs.setCredits(new BigNumber(0));
        Activity activity = Host.launch();

        Host.frontDialog().findViewById(R.id.btn_timer_watch_video).performClick();
        Host.run(activity, 3000);

        assertEquals("1000", Session.getInstance(mApp).getCredits().toString());
        // Watching the video must cancel the four-hour alarm, so the bonus cannot be paid twice.
        assertNull(alarmFor(BonusAlarmReceiver.class));
    }

    /** after a reboot the daily alarm is set for its next configured time and the timer's at its end; a timer already due is posted at once. */
    @Test
    public void bootReschedulesTheAlarmsOrPostsADueTimerBonus() {
        Activity activity = Host.launch();
        // Clears every scheduled alarm so any alarm found afterwards must come from the boot
        // receiver.
        ShadowAlarmManager.reset(); // a reboot clears the alarms

        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(activity, 500);

        // The timer alarm is set for its launch time plus 60 minutes, not 60 minutes from the
        // reboot.
        assertEquals(mPrefs.getBonusTimerLaunchTimeMillis() + 60 * MINUTE, alarmFor(TimerBonusBroadcastReceiver.class).triggerAtTime);
        Calendar expected = atDailyTime(Calendar.getInstance());
        // If today's time has passed, the expected alarm moves to the next day and is recomputed,
        // since weekend and weekday hours differ. Friday at 20:00 gives Saturday at 11:00.
        if (expected.before(Calendar.getInstance())) {
            expected.add(Calendar.DAY_OF_MONTH, 1);
            atDailyTime(expected);
        }
        // Seconds are compared because atDailyTime leaves the milliseconds of the moment it was
        // called.
        assertEquals(expected.getTimeInMillis() / 1000, alarmFor(DailyBonusBroadcastReceiver.class).triggerAtTime / 1000);
        assertNull(notification(TimerBonusBroadcastReceiver.BONUS_TIMER_NOTIFICATION_ID));

        // 61 minutes ago is past the 60-minute timer, so the next boot must find the bonus already
        // due.
        mPrefs.setBonusTimerLaunchTimeMillis(System.currentTimeMillis() - 61 * MINUTE);
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(activity, 500);

        assertNotNull(notification(TimerBonusBroadcastReceiver.BONUS_TIMER_NOTIFICATION_ID));
        assertTrue(mPrefs.getBonusTimerPending());
    }

    /** a message with a notification part is posted under the app's name and opens its link; a data-only one posts nothing. */
    @Test
    public void pushMessagePostsANotificationThatOpensItsLink() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("link", "https://example.com/offer"), null));
        // A message with only data must post nothing under id 131.
        assertNull(notification(131));

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("link", "https://example.com/offer"), "Spin today!"));

        Notification notification = notification(131);
        assertEquals("Wheel Spin", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Spin today!", text(notification, Notification.EXTRA_TEXT));
        // The channel must exist on the device, so the notification can actually show on Android 8
        // and later.
        assertNotNull(mApp.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        notification.contentIntent.send();
        // The started activity is an ACTION_VIEW for the message's link data.
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
    }

    /** the install broadcast reaches the attribution stand-in's receiver through the manifest's receiver. */
    @Test
    public void installReferrerIsHandedToTheAttributionReceiver() {
        mApp.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
        ShadowLooper.idleMainLooper();

        // The receiver's log line under its tag is the only trace this test checks.
        assertEquals("install referrer utm_source=friend", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }

    /** the 20th spin queues the invite popup, whose invite shares the store link; the 40th the same day shows none. */
    @Test
    public void everyTwentiethSpinInvitesFriendsOnceADay() {
        // 19 means the first spin made below is the 20th.
        mPrefs.setSpinsCount(19);
        Activity activity = Host.launch();
        Host.frontDialog().findViewById(R.id.btn_play).performClick();

        Dialog invite = spin(activity);
        assertTrue(invite instanceof InviteFriendsDialog);
        invite.findViewById(R.id.btn_invite).performClick();
        // The started activity is the chooser, and the share intent itself sits in its
        // EXTRA_INTENT.
        Intent share = shadowOf(mApp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mApp.getString(R.string.play_store_link), share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(invite.isShowing());

        Session.getInstance(mApp).getSpinsCountManager().setSpinsCount(39);
        // Same day, so the date saved when the invite was shown holds back the popup on the 40th
        // spin.
        assertNull(spin(activity));
    }

    /** the splash's check finds a newer version on the store and the update dialog opens the store link; the same version shows none. */
    @Test
    public void newerStoreVersionShowsTheUpdateDialogThatOpensTheStore() {
        // The property is set only for the first launch and cleared in finally, even if that
        // launch throws, so the second launch and other tests see no newer version.
        System.setProperty("store.version", "1.1");
        try {
            Host.launch();
        } finally {
            System.clearProperty("store.version");
        }

        Dialog dialog = Host.frontDialog();
        assertTrue(dialog instanceof UpdateAvailableDialog);
        dialog.findViewById(R.id.btn_update_positive).performClick();
        assertEquals(mApp.getString(R.string.play_store_link), shadowOf(mApp).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // With the property gone, the same-version launch must show no update dialog.
        Host.launch();
        assertFalse(Host.frontDialog() instanceof UpdateAvailableDialog);
    }

    /** Spins once (turning the top wheel when it lands three spins) and closes the popups in front of an invite; returns the invite or null. */
    private Dialog spin(Activity activity) {
        activity.findViewById(R.id.btn_spin).performClick();
        Host.run(activity, 3000);
        View topWheel = activity.findViewById(R.id.text_spin_top);
        // After the first 3000 ms, the top wheel is turned only when it is visible, with 5000 ms
        // more for it to stop.
        if (topWheel.getVisibility() == View.VISIBLE) {
            topWheel.performClick();
            Host.run(activity, 5000);
        }
        Dialog dialog = Host.frontDialog();
        // At most eight popups are dismissed, 500 ms apart. The result is the invite, or null once
        // no dialog is in front, or whatever is still in front after eight tries.
        for (int i = 0; i < 8 && dialog != null && !(dialog instanceof InviteFriendsDialog); i++) {
            dialog.dismiss();
            Host.run(activity, 500);
            dialog = Host.frontDialog();
        }
        return dialog;
    }

    /** Sets the calendar to the configured daily time of its day (defaults: 11:00 at weekends, 19:00 on weekdays). */
    private static Calendar atDailyTime(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // MINUTE and SECOND are reset but MILLISECOND is not, which is why the boot test compares
        // in seconds.
        calendar.set(Calendar.HOUR_OF_DAY, day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 11 : 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose intent names the receiver, or null. */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Matches on the class name of the component in the pending intent's saved intent and
            // returns the first match in scheduled order.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the receiver's alarm: its broadcast reaches the receiver the manifest registers. */
    private void fire(Activity activity, Class<?> receiver) {
        // Host.run afterwards gives the broadcast time to reach its receiver and for the game to
        // react before the test checks.
        alarms().fireAlarm(alarmFor(receiver));
        Host.run(activity, 1000);
    }

    private Notification notification(int id) {
        // Looks up the posted notification by id in the shadow NotificationManager, giving null
        // when none with that id is posted.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String text(Notification notification, String key) {
        // Reads a text extra such as EXTRA_TITLE or EXTRA_TEXT and returns it as a plain String
        // for comparison.
        return notification.extras.getCharSequence(key).toString();
    }

    private static String text(Dialog dialog, int id) {
        // The view at this id is expected to be a TextView; its current text is returned as a
        // String.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
