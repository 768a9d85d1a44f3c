/*
 * Base for the daily alarm schedulers: subclasses supply the hour and minute, and schedule sets a
 * wake-up alarm that many days ahead at that time.
 */
package com.jalrinor.wheelspin.dailybonuses;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.util.Calendar;

public abstract class Scheduler {
    public void schedule(AlarmManager alarmManager, PendingIntent pendingIntent, int dayCountToNotify) {
        TimeParser.Time time = getTime();
        Calendar calendar = Calendar.getInstance();
        // Example: dayCountToNotify 1 with a 15:00 time gives tomorrow at 15:00:00 local time.
        calendar.add(Calendar.DAY_OF_MONTH, dayCountToNotify);
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    protected abstract TimeParser.Time getTime();
}
