package com.jalrinor.wheelspin;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

/**
 * Initialises Firebase and holds the app's one Google Analytics tracker.
 */
public class Myapplication extends Application {
    /**
     * Placeholder property id: no analytics property is configured for this build.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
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
