/*
 * Splits a millisecond count into hours, minutes and seconds and formats them with a pattern such
 * as HH_MM_SS.
 */
package com.jalrinor.wheelspin.bonustimer;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    public static final String HH_MM_SS = "%02d:%02d:%02d";

    public String format(long millis, String format) {
        // Minutes and seconds are the remainders left after whole hours and whole minutes are
        // taken off; for example, 3,725,000 ms gives 01:02:05.
        return String.format(format,
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }
}
