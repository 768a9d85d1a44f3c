/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * system notification. onMessageReceived takes the body and an optional "link" entry from the data
 * map and passes both to sendNotification. sendNotification builds the notification on the app's
 * channel, with the app name as the title. Without a link, a tap fires a pending intent wrapping
 * an empty Intent. With a link, a tap opens it through ACTION_VIEW.
 */
package com.jalrinor.wheelspin.pushnotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrinor.wheelspin.Myapplication;
import com.jalrinor.wheelspin.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	public static final String LINK = "link";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		// Messages without a notification part, such as data-only messages, post nothing here,
		// even when their data holds a link.
		if(remoteMessage.getNotification() != null) {
			String message = remoteMessage.getNotification().getBody();
			Map<String,String> extras = remoteMessage.getData();
			String buttonLink = null;
			if(extras != null) {
				buttonLink = extras.get(LINK);
			}
			sendNotification(message, buttonLink);
		}
	}

	/**
	 * Every call posts under the fixed id 131, so a newer message replaces one still showing
	 * instead of stacking beside it.
	 */
	private void sendNotification(String messageBody, @Nullable String buttonLink) {
		Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, Myapplication.NOTIFICATION_CHANNEL_ID)
						.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
						.setAutoCancel(true)
						.setLargeIcon(largeIcon)
						.setSmallIcon(getNotificationIcon())
						.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		notificationBuilder.setContentText(messageBody).setContentTitle(getString(R.string.app_name));
		// A link in the message data makes the notification open it instead
		if(buttonLink != null) {
			notificationBuilder.setContentIntent(createBrowsePendingIntent(buttonLink));
		}
		NotificationManager notificationManager =
				(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(131, notificationBuilder.build());
	}

	/**
	 * Uri.parse does not validate its input, so whatever string arrives under "link" becomes the
	 * ACTION_VIEW data. FLAG_IMMUTABLE is required for PendingIntents in apps targeting Android 12
	 * or later.
	 */
	private PendingIntent createBrowsePendingIntent(String link) {
		return PendingIntent.getActivity(this, 671, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), PendingIntent.FLAG_IMMUTABLE);
	}

	private int getNotificationIcon() {
		return R.drawable.icon_small;
	}

}
