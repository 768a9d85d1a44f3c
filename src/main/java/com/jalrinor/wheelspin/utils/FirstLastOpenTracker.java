/*
 * Sends Firebase the current day number counted from a fixed start. It sends it as the first-open
 * property only once, guarded by a SharedPreferencesManager flag, and as the last-open property on
 * every call. daysBetween walks year by year, so leap years add the right number of days.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;

import com.jalrinor.wheelspin.SharedPreferencesManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FirstLastOpenTracker {
    private Context mContext;
    /**
     * In a lenient calendar, day 0 of January resolves to the last day of the previous year, so
     * the first of January counts as day 1.
     */
    private static final Calendar START_COUNT_CALENDAR = new GregorianCalendar(2016, Calendar.JANUARY, 0);


    public FirstLastOpenTracker(Context context) {
        this.mContext = context;
    }

    public void sendFirstOpenPropertyIfNeeded() {
        if (!isFirstOpenSent()) {
            sendFirstOpenUserProperty();
            setFirstOpenSent();
        }
    }

    public void sendLastOpenUserProperty() {
        String value = daysBetweenAsString();
        new FirebaseUserPropertySender(mContext).sendFirebaseLastOpenUserProperty(value);
    }

    private void setFirstOpenSent() {
        new SharedPreferencesManager(mContext).setFirstOpenEventSent();
    }

    private boolean isFirstOpenSent() {
        return new SharedPreferencesManager(mContext).isFirstOpenEventSent();
    }

    private void sendFirstOpenUserProperty() {
        String value = daysBetweenAsString();

        new FirebaseUserPropertySender(mContext).sendFirebaseFirstOpenUserProperty(value);
    }

    private String daysBetweenAsString() {
        Calendar currentDateCalendar = Calendar.getInstance();
        int daysBetween = daysBetween(FirstLastOpenTracker.START_COUNT_CALENDAR, currentDateCalendar);

        return String.valueOf(daysBetween);
    }

    private int daysBetween(Calendar startDate, Calendar endDate) {
        // Both calendars are cloned because the loop below moves one back by years, and the start
        // calendar is a shared static.
        Calendar date = (Calendar) startDate.clone();
        Calendar endDateClone = (Calendar) endDate.clone();

        if (date.get(Calendar.YEAR) == endDateClone.get(Calendar.YEAR)) {
            return Math.abs(date.get(Calendar.DAY_OF_YEAR) - endDateClone.get(Calendar.DAY_OF_YEAR));
        } else {
            if (endDateClone.get(Calendar.YEAR) > date.get(Calendar.YEAR)) {
                Calendar temp = date;
                date = endDateClone;
                endDateClone = temp;
            }
            int result = date.get(Calendar.DAY_OF_YEAR);
            while (date.get(Calendar.YEAR) > endDateClone.get(Calendar.YEAR)) {
                date.add(Calendar.YEAR, -1);
                result += date.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // Start on day 365 of a 365-day year and end on day 10 of the next year: result starts
            // at 10, adds 365 for the earlier year, and 375 - 365 gives 10.
            return result - endDateClone.get(Calendar.DAY_OF_YEAR);
        }
    }
}
