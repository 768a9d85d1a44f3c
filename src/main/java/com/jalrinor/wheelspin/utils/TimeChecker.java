/*
 * Checks whether a millisecond timestamp lies more than 24 hours before now.
 */
package com.jalrinor.wheelspin.utils;

public class TimeChecker {
    private static final int TIME_TO_CHECK = 24 * 60 * 60 * 1000;

    public boolean isOlderThan24Hours(long value) {
        return value < (System.currentTimeMillis() - TIME_TO_CHECK);
    }
}
