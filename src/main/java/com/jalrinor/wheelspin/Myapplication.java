package com.jalrinor.wheelspin;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

/**
 * Initialises Firebase, makes the notification channel and holds the app's one Google Analytics
 * tracker.
 */
public class Myapplication extends Application {
    /**
     * Android 8 and later show a notification only in a channel; all of the app's notifications
     * use this one.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "wheelspin";

    /**
     * Placeholder property id: no analytics property is configured for this build.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Made on first use, then the same tracker every time.
     */
    public synchronized Tracker getAppTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
