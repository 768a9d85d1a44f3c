/*
 * Sets the system alarm that fires TimerBonusBroadcastReceiver when the bonus timer ends, and
 * cancels the notification that receiver posts.
 */
package com.jalrinor.wheelspin.bonustimer;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

import java.util.Calendar;

/**
 * Schedules when user will have bonus once again
 */
public class TimerBonusScheduler {

    private Context mContext;

    public TimerBonusScheduler(Context context) {
        mContext = context;
    }

    public void schedule() {
        // The alarm time is now plus the remote-config length in minutes, the same length
        // BonusTimer counts down from.
        int bonusTimerLengthMinutes = RemoteConfigManager.getInstance().getBonusTimerLengthMinutes();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, bonusTimerLengthMinutes);
        scheduleTo(calendar.getTimeInMillis());
    }

    public void scheduleTo(long timeMillis) {
        Intent intent = new Intent(mContext, TimerBonusBroadcastReceiver.class);
        // The receiver and request code never change, so a new alarm replaces one that is still
        // pending instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mContext,
                TimerBonusBroadcastReceiver.OPEN_BONUS_TIMER_DIALOG_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; set() lets the system delay
        // delivery somewhat.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
    }

    public void removeNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(TimerBonusBroadcastReceiver.BONUS_TIMER_NOTIFICATION_ID);
    }
}
