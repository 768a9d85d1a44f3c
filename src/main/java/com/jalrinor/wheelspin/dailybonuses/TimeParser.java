/*
 * Parses "H:M" text into an hour and a minute, each falling back to its own default when it can't
 * be read.
 */
package com.jalrinor.wheelspin.dailybonuses;

public class TimeParser {

    private TimeParser() {
    }

    public static Time parse(String arg, int defaultHour, int defaultMinute) {
        int hour = getHour(arg, defaultHour);
        int minute = getMinute(arg, defaultMinute);
        return new Time(hour, minute);
    }

    private static int getHour(String arg, int defaultHour) {
        try {
            // Reads the text before the first colon; with no colon the index is -1, substring
            // throws, and the default hour is returned.
            return Integer.parseInt(arg.substring(0, colonIndex(arg)));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return defaultHour;
        }
    }

    private static int getMinute(String arg, int defaultMinute) {
        try {
            // Reads the text after the first colon to the end, so "18:30" gives 30 and "18:xx"
            // falls back to the default minute.
            return Integer.parseInt(arg.substring(colonIndex(arg) + 1, arg.length()));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return defaultMinute;
        }
    }

    private static int colonIndex(String arg) {
        return arg.indexOf(':');
    }

    /**
     * Mutable hour and minute pair used by the schedulers.
     */
    public static class Time {
        private int mHour, mMinute;

        public Time(int hour, int minute) {
            this.mHour = hour;
            this.mMinute = minute;
        }

        public int getHour() {
            return mHour;
        }

        public void setHour(int hour) {
            this.mHour = hour;
        }

        public int getMinute() {
            return mMinute;
        }

        public void setMinute(int minute) {
            this.mMinute = minute;
        }
    }
}
