/*
 * Supplies the weekend alarm time from remote config, falling back to 18:00 for any part that
 * can't be parsed.
 */
package com.jalrinor.wheelspin.dailybonuses;

import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class WeekendScheduler extends Scheduler {
    public static final int DEFAULT_HOUR = 18;
    public static final int DEFAULT_MINUTE = 0;

    @Override
    protected TimeParser.Time getTime() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String time = remoteConfigManager.getWeekendDailyBonusNotificationLocalTime();
        return TimeParser.parse(time, DEFAULT_HOUR, DEFAULT_MINUTE);
    }
}
