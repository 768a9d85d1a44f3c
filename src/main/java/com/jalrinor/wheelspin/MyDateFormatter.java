package com.jalrinor.wheelspin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class for getting custom formatted string from date
 */

public class MyDateFormatter {

    private static final String FULL_TIME_PATTERN = "EEE MMM dd hh:mm:ss yyyy";
    private static final String DAY_PRECISION_PATTERN = "yyyy-MM-dd";

    /**
     * @return current date as yyyy-MM-dd
     */
    public String todayDateString() {
        // This uses the device's default time zone. Locale.US keeps the digits ASCII, so the
        // string matches stored yyyy-MM-dd values.
        Date today = new Date();
        return format(today, DAY_PRECISION_PATTERN);
    }

    /**
     * @param cmpWithDate date string in format yyyy-MM-dd
     * @return true if param date is today's date
     */
    public boolean isToday(String cmpWithDate) {
        // A null argument throws NullPointerException.
        return cmpWithDate.equals(todayDateString());
    }

    /**
     * Converts the device's local time to EST.
     * @return time formatted as EEE MMM dd hh:mm:ss yyyy followed by " EST"
     */
    public String getTimeInEST() {
        // The instant itself is shifted by the zone offsets. SimpleDateFormat formats in the
        // device default zone, so the shifted instant prints as EST wall time. For example, 12:00
        // at UTC+2 becomes 10:00 (UTC) and then 05:00.
        Calendar localCalendar = Calendar.getInstance(); //local
        TimeZone localTimeZone = localCalendar.getTimeZone();
        TimeZone estTimeZone = TimeZone.getTimeZone("EST");

        // make local timezone to be in UTC
        localCalendar.setTimeZone(localTimeZone);
        localCalendar.add(Calendar.MILLISECOND, (localTimeZone.getRawOffset() * -1));

        if (localTimeZone.inDaylightTime(localCalendar.getTime())){
            localCalendar.add(Calendar.MILLISECOND, (localCalendar.getTimeZone().getDSTSavings() * -1));
        }

        // apply est values
        localCalendar.add(Calendar.MILLISECOND, estTimeZone.getRawOffset());
        if (estTimeZone.inDaylightTime(localCalendar.getTime())){
            localCalendar.add(Calendar.MILLISECOND, estTimeZone.getDSTSavings());
        }

        localCalendar.setTimeZone(estTimeZone);
        // The hh pattern is a 12-hour clock with no AM/PM marker.
        return format(localCalendar.getTime(), FULL_TIME_PATTERN) + " EST";
    }

    public String format(Date date, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(date);
    }
}
