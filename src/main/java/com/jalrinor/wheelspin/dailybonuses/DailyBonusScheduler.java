/*
 * Schedules the daily bonus alarms and keeps the daily sequence counter. performSchedule picks a
 * weekend or weekday time for the target day and sets the alarm for DailyBonusBroadcastReceiver. A
 * second alarm, near the end of today, fires RemoveNotificationBroadcastReceiver. The preferences
 * manager passed in holds the first-scheduled flag and the sequence number, and that receiver
 * resets both.
 */
package com.jalrinor.wheelspin.dailybonuses;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrinor.wheelspin.SharedPreferencesManager;

import java.util.Calendar;

public class DailyBonusScheduler {

    private SharedPreferencesManager mPreferencesManager;

    public DailyBonusScheduler(SharedPreferencesManager preferencesManager) {
        mPreferencesManager = preferencesManager;
    }

    public void performSchedule(Context context) {
        // Targets one day ahead.
        performSchedule(context, 1);
    }

    public void performSchedule(Context context, int day) {
        Calendar calendar = Calendar.getInstance();
        // This date only decides weekend or weekday; Scheduler.schedule adds the same offset again
        // to its own current time. Example: on a Friday with day 1, Saturday is a weekend, so the
        // weekend time is used for Saturday.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        Scheduler scheduler = isWeekend(calendar)
                ? new WeekendScheduler()
                : new WeekdayScheduler();

        // The request code and receiver never change, so each call replaces the alarm that is
        // still pending.
        scheduler.schedule(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                PendingIntent.getBroadcast(
                        context,
                        DailyBonusBroadcastReceiver.DAILY_NOTIFICATION_REQUEST_CODE,
                        new Intent(context, DailyBonusBroadcastReceiver.class),
                        PendingIntent.FLAG_IMMUTABLE),
                day
        );
    }

    private boolean isWeekend(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    public void removeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id the receiver posted the notification with.
        manager.cancel(DailyBonusBroadcastReceiver.DAILY_BONUS_NOTIFICATION_ID);
    }

    public void scheduleRemoveNotificationAtMidnight(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                RemoveNotificationBroadcastReceiver.REMOVE_NOTIFICATION_REQUEST_CODE,
                new Intent(context, RemoveNotificationBroadcastReceiver.class),
                PendingIntent.FLAG_IMMUTABLE
        );

        Calendar calendar = Calendar.getInstance();
        // Sets the time to 23:59:50 today in local time. If that moment has already passed,
        // AlarmManager delivers the alarm at once.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 50);

        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public void cancelRemoveNotificationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This PendingIntent equals the one built in scheduleRemoveNotificationAtMidnight, which
        // is how AlarmManager.cancel finds that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                RemoveNotificationBroadcastReceiver.REMOVE_NOTIFICATION_REQUEST_CODE,
                new Intent(context, RemoveNotificationBroadcastReceiver.class),
                PendingIntent.FLAG_IMMUTABLE
        );

        alarmManager.cancel(pendingIntent);
    }

    public void scheduleIfNeeded(Context context) {
        // Schedules only once, until RemoveNotificationBroadcastReceiver clears the flag.
        if (!mPreferencesManager.getWasFirstDailyNotificationScheduled()) {
            performSchedule(context);
            mPreferencesManager.setWasFirstDailyNotificationScheduled(true);
        }
    }

    public void updateDailyBonusSequence() {
        int sequenceNumber = mPreferencesManager.getDailyBonusSequenceNumber();
        sequenceNumber += 1;
        // The sequence runs 1 to 5: after 5 the next value, 6, wraps to 1, and a stored 0 becomes
        // 1.
        if (sequenceNumber == 6) {
            sequenceNumber = 1;
        }
        mPreferencesManager.setDailyBonusSequenceNumber(sequenceNumber);
    }
}
