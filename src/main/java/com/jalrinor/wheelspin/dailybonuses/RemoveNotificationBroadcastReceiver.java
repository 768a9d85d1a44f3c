/*
 * Runs when the late-evening alarm from DailyBonusScheduler fires and resets the daily bonus
 * state. It sets the sequence back to 1, clears the first-scheduled and pending flags, removes the
 * notification, and sets the open-first-time and collected-the-day-before flags to false. It ends
 * with a local broadcast so an open daily bonus dialog can close.
 */
package com.jalrinor.wheelspin.dailybonuses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinor.wheelspin.SharedPreferencesManager;

public class RemoveNotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String CLOSE_DAILY_BONUS_DIALOG_INTENT_FILTER = "closeDailyBonus";

    public static final int REMOVE_NOTIFICATION_REQUEST_CODE = 23;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
        resetDailyBonusSequenceCount(preferencesManager);
        removeDailyBonusNotification(preferencesManager, context);
        removeDailyBonusPending(preferencesManager);
        setOpenFirstTimeToFalse(preferencesManager);
        setWasCollectedTheDayBeforeToFalse(preferencesManager);
        sendCloseDailyBonusDialogBroadcast(context);
    }

    private void sendCloseDailyBonusDialogBroadcast(Context context) {
        Intent intent = new Intent(CLOSE_DAILY_BONUS_DIALOG_INTENT_FILTER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void setWasCollectedTheDayBeforeToFalse(SharedPreferencesManager preferencesManager) {
        preferencesManager.setWasCollectedTheDayBefore(false);
    }

    private void setOpenFirstTimeToFalse(SharedPreferencesManager preferencesManager) {
        preferencesManager.setOpenFirstTime(false);
    }

    private void removeDailyBonusPending(SharedPreferencesManager sharedPreferencesManager) {
        sharedPreferencesManager.setIsDailyBonusPending(false);
    }

    private void resetDailyBonusSequenceCount(SharedPreferencesManager preferencesManager) {
        // Clearing this lets DailyBonusScheduler.scheduleIfNeeded schedule a first alarm again.
        preferencesManager.setWasFirstDailyNotificationScheduled(false);
        preferencesManager.setDailyBonusSequenceNumber(1);
    }

    private void removeDailyBonusNotification(SharedPreferencesManager preferencesManager, Context context) {
        new DailyBonusScheduler(preferencesManager).removeNotification(context);
    }
}
