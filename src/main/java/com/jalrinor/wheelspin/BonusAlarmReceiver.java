/*
 * Handles the bonus alarm broadcast: it posts a notification announcing the remotely configured
 * free-credit amount, which opens SplashActivity when tapped, then records in preferences that a
 * bonus is waiting. The pending intent uses request code 0 with FLAG_UPDATE_CURRENT and
 * FLAG_IMMUTABLE, so repeated alarms reuse and refresh one intent.
 */
package com.jalrinor.wheelspin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.jalrinor.wheelspin.activity.SplashActivity;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class BonusAlarmReceiver extends BroadcastReceiver {

    /**
     * Fixed notification ID, so each new bonus notification replaces one still shown.
     */
    public static final int BONUS_NOTIFICATION_ID = 6482;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get bonus coins from remote config
        int bonusCoins = RemoteConfigManager.getInstance().getFreeCreditsCountdownAmount();

        // Intent sent when click notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Your large icon
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // Auto-cancel removes the notification once tapped; the title fills the bonus amount into
        // the push_bonus_coins string.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Myapplication.NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(contentIntent)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(context.getString(R.string.push_bonus_coins, bonusCoins));

        NotificationManager notificationManager =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(BONUS_NOTIFICATION_ID, builder.build());

        // These writes run only after notify returns, so the pending flag is set once the
        // notification has been handed to the system.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        sharedPreferencesManager.setIsBonusPending(true);
        sharedPreferencesManager.setLongLaunchTime(0);
    }

    private int getNotificationIcon() {
        return R.drawable.icon_small;
    }
}
