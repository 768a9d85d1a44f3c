/*
 * Handles the daily bonus alarm. It posts a notification that opens SplashActivity with a
 * from-notification extra, and it marks the daily bonus as pending. It then schedules the next
 * day's alarm and a late-evening alarm that removes the notification. The amount shown is the
 * remote-config default bonus times the current sequence day. Finally, a local broadcast lets any
 * registered in-app receiver open the bonus dialog.
 */
package com.jalrinor.wheelspin.dailybonuses;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinor.wheelspin.Myapplication;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.activity.SplashActivity;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class DailyBonusBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set to true on the launch intent so the started activity can tell it came from this
     * notification.
     */
    public static final String OPEN_FROM_NOTIFICATION_EXTRA_KEY = "openFromNotification";
    public static final int DAILY_BONUS_NOTIFICATION_ID = 34;
    public static final int OPEN_BONUS_DIALOG_REQUEST_CODE = 544;
    /**
     * Request code for the alarm's broadcast intent in DailyBonusScheduler; 544 belongs to the
     * notification's activity intent.
     */
    public static final int DAILY_NOTIFICATION_REQUEST_CODE = 9833;
    public static final String OPEN_DAILY_BONUS_DIALOG_INTENT_FILTER = "openDailyBonusDialog";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap bigPicture = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        //when the notification is clicked
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra(OPEN_FROM_NOTIFICATION_EXTRA_KEY, true);
        // FLAG_UPDATE_CURRENT keeps the extra current on an existing pending intent with the same
        // request code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, OPEN_BONUS_DIALOG_REQUEST_CODE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String body = notificationText(sequenceDay(context));

        String title = context.getString(R.string.app_name);

        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, Myapplication.NOTIFICATION_CHANNEL_ID)
                        .setLargeIcon(bigPicture)
                        .setSmallIcon(getNotificationIcon())
                        .setContentIntent(contentIntent)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setContentTitle(title);

        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(DAILY_BONUS_NOTIFICATION_ID, notification.build());

        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
        // RemoveNotificationBroadcastReceiver clears this flag again near midnight.
        preferencesManager.setIsDailyBonusPending(true);
        scheduleNewNotification(context, preferencesManager);
        sendBroadcastToMainActivity(context);
    }

    private void scheduleNewNotification(Context context, SharedPreferencesManager preferencesManager) {
        // Each firing schedules the following day, so the alarm repeats as a chain;
        // performSchedule with no day argument targets one day ahead.
        DailyBonusScheduler scheduler = new DailyBonusScheduler(preferencesManager);
        scheduler.performSchedule(context);
        scheduler.scheduleRemoveNotificationAtMidnight(context);
    }

    private void sendBroadcastToMainActivity(Context context) {
        Intent intent = new Intent(OPEN_DAILY_BONUS_DIALOG_INTENT_FILTER);
        // Only receivers registered with LocalBroadcastManager for this action inside the app get
        // this broadcast.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private int sequenceDay(Context context) {
        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
        int result = preferencesManager.getDailyBonusSequenceNumber();
        // A stored 6 is shown as day 1, matching the wrap in
        // DailyBonusScheduler.updateDailyBonusSequence.
        if (result == 6) {
            result = 1;
        }
        return result;
    }

    private String notificationText(int sequenceDay) {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();

        // The remote-config text is a format pattern; its placeholder gets the default bonus times
        // the day, so a default of 100 on day 3 fills in 300.
        return String.format(
                remoteConfigManager.getDailyBonusNotificationText(),
                remoteConfigManager.getDailyBonusDefault() * sequenceDay
        );
    }

    private int getNotificationIcon() {
        return R.drawable.icon_small;
    }
}
