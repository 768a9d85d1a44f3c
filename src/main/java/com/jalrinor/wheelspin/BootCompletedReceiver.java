/*
 * On receiving its broadcast, configures Firebase Remote Config with a one-hour minimum fetch
 * interval and XML defaults, hands the same defaults to RemoteConfigManager, then reschedules the
 * daily bonus notification and the bonus timer. Both scheduling paths read values through
 * RemoteConfigManager, so the default manager is set before scheduleNotifications runs.
 */
package com.jalrinor.wheelspin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalrinor.wheelspin.bonustimer.TimerBonusScheduler;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusScheduler;
import com.jalrinor.wheelspin.dailybonuses.TimeParser;
import com.jalrinor.wheelspin.dailybonuses.WeekdayScheduler;
import com.jalrinor.wheelspin.dailybonuses.WeekendScheduler;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.remoteConfig.RemoteDefaultValuesManager;

import java.util.Calendar;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Minimum Remote Config fetch interval in seconds, one hour.
     */
    private static final int CACHE_EXPIRATION = 3600;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(CACHE_EXPIRATION)
                .build();

        // Both calls are asynchronous and their results are not awaited, so values read right
        // after may predate these settings.
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Provide the XML defaults to the remote config manager
        XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults);
        // Parses the same XML that setDefaultsAsync receives, giving RemoteConfigManager the
        // default values read from that resource.
        RemoteDefaultValuesManager defaultValuesManager = new RemoteDefaultValuesManager(parser);

        RemoteConfigManager.getInstance().setDefaultManager(defaultValuesManager);

        scheduleNotifications(context, sharedPreferencesManager);
    }

    private void scheduleNotifications(Context context, SharedPreferencesManager sharedPreferencesManager) {
        scheduleDailyNotifications(context, sharedPreferencesManager);
        scheduleTimerBonus(context, sharedPreferencesManager);
    }

    /**
     * Reschedules only if a first daily notification was recorded earlier; otherwise nothing is
     * scheduled here.
     */
    private void scheduleDailyNotifications(Context context, SharedPreferencesManager sharedPreferencesManager) {
        boolean notificationScheduled = sharedPreferencesManager.getWasFirstDailyNotificationScheduled();
        if (notificationScheduled) {

            final boolean shouldPostNow = shouldPostDailyNotificationNow();
            final DailyBonusScheduler dailyBonusScheduler = new DailyBonusScheduler(sharedPreferencesManager);
            // Passes 0 while today's configured time is still ahead and 1 once it has passed; for
            // example, a weekday time of 18:00 checked at 19:30 gives 1.
            if (shouldPostNow) {
                dailyBonusScheduler.performSchedule(context, 0);
            } else {
                dailyBonusScheduler.performSchedule(context, 1);
            }
        }
    }

    private boolean shouldPostDailyNotificationNow() {
        final boolean exceededTime = isDailyExceeded(Calendar.getInstance());
        return !exceededTime;
    }

    /**
     * Builds today's trigger at the configured hour and minute, seconds zeroed but milliseconds
     * left from now, and reports whether it lies before the given time; the weekend or weekday
     * setting is picked by that calendar's day, and TimeParser also receives the matching
     * scheduler defaults.
     */
    private boolean isDailyExceeded(Calendar calendar) {
        TimeParser.Time time;
        String localTime;

        if (isWeekend(calendar)) {
            localTime = RemoteConfigManager.getInstance().getWeekendDailyBonusNotificationLocalTime();
            time = TimeParser.parse(localTime, WeekendScheduler.DEFAULT_HOUR, WeekendScheduler.DEFAULT_MINUTE);
        } else {
            localTime = RemoteConfigManager.getInstance().getWeekdayDailyBonusNotificationLocalTime();
            time = TimeParser.parse(localTime, WeekdayScheduler.DEFAULT_HOUR, WeekdayScheduler.DEFAULT_MINUTE);
        }

        Calendar triggerTime = Calendar.getInstance();
        triggerTime.set(Calendar.HOUR_OF_DAY, time.getHour());
        triggerTime.set(Calendar.MINUTE, time.getMinute());
        triggerTime.set(Calendar.SECOND, 0);

        return triggerTime.before(calendar);
    }

    private boolean isWeekend(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return (day == Calendar.SATURDAY || day == Calendar.SUNDAY);
    }

    /**
     * Due time is the stored start plus the configured length; for example, a start of 1,000,000
     * ms and 60 minutes gives 4,600,000 ms. A due time already past sends the timer action
     * broadcast at once instead of scheduling an alarm.
     */
    private void scheduleTimerBonus(Context context, SharedPreferencesManager sharedPreferencesManager) {

        long bonusMillis;

        long currentBonusStartTime = sharedPreferencesManager.getBonusTimerLaunchTimeMillis();

        bonusMillis = currentBonusStartTime + minutesToMilliSeconds(RemoteConfigManager.getInstance().getBonusTimerLengthMinutes());

        TimerBonusScheduler timerBonusScheduler = new TimerBonusScheduler(context);

        if (isBonusTimerExceeded(bonusMillis)) {

            Intent alarmIntent = new Intent("com.jalrinor.doublediamond.action.BONUS_TIMER");
            context.sendBroadcast(alarmIntent);

        } else {
            timerBonusScheduler.scheduleTo(bonusMillis);
        }
    }

    private boolean isBonusTimerExceeded(long bonusTimeMillis) {
        return (bonusTimeMillis < System.currentTimeMillis());
    }

    /**
     * Computed in int before widening, so lengths above 35,791 minutes overflow.
     */
    private int minutesToMilliSeconds(int lengthMinutes) {
        return lengthMinutes * 60 * 1000;
    }
}
