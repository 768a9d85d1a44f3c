/*
 * Runs when the timer bonus alarm fires. It posts a notification that opens SplashActivity and
 * names the bonus amount from remote config, then marks the bonus as pending in preferences. It
 * also resets the stored launch time to zero. BonusTimer reads that zero as "no countdown running"
 * and schedules a new alarm on its next start() once the pending flag is cleared.
 */
package com.jalrinor.wheelspin.bonustimer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.jalrinor.wheelspin.Myapplication;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.activity.SplashActivity;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class TimerBonusBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used both for the notification's activity intent here and for the alarm's broadcast intent
     * in TimerBonusScheduler.
     */
    public static final int OPEN_BONUS_TIMER_DIALOG_REQUEST_CODE = 9836;
    /**
     * Because the id is fixed, a new notification replaces an older one, and
     * TimerBonusScheduler.removeNotification can cancel it.
     */
    public static final int BONUS_TIMER_NOTIFICATION_ID = 65;
    public static final String BONUS_ACTION = "com.jalrinor.doublediamond.action.BONUS_TIMER";

    //show the notification that timer bonus is over
    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap bigPicture = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        //when the notification is clicked
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with this request code, and
        // FLAG_IMMUTABLE sets the mutability that newer Android releases require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, OPEN_BONUS_TIMER_DIALOG_REQUEST_CODE,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The remote-config bonus amount fills the placeholder in the body string resource.
        String body = context.getString(R.string.notification_bonus_timer_body,
                RemoteConfigManager.getInstance().getBonusTimerBonusAmount());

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
        manager.notify(BONUS_TIMER_NOTIFICATION_ID, notification.build());

        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
        // Together these make BonusTimer.start show the animation instead of counting down, until
        // the bonus is claimed.
        resetBonusTimerTimeMillis(preferencesManager);
        setTimerBonusPending(preferencesManager);
    }

    private void setTimerBonusPending(SharedPreferencesManager preferencesManager) {
        preferencesManager.setBonusTimerPending(true);
    }

    private void resetBonusTimerTimeMillis(SharedPreferencesManager preferencesManager) {
        preferencesManager.setBonusTimerLaunchTimeMillis(0);
    }

    private int getNotificationIcon() {
        return R.drawable.icon_small;
    }
}
