/*
 * Wraps FirebaseAnalytics to set three user properties: first-open and last-open values passed in
 * by the caller, and a link-opening flag that is always set to Yes.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUserPropertySender {
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String FIRST_OPEN_DATE_USER_PROPERTY_KEY = "FirstOpenDate";
    private static final String LAST_OPEN_DATE_USER_PROPERTY_KEY = "LastOpenDate";
    private static final String CAN_OPEN_LINKS_FROM_NOTIFICATION = "CanOpenLinkNotifications";
    private static final String YES = "Yes";

    public FirebaseUserPropertySender(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Property values are strings, so callers pass day counts as text.
     */
    public void sendFirebaseFirstOpenUserProperty(String value) {
        mFirebaseAnalytics.setUserProperty(FIRST_OPEN_DATE_USER_PROPERTY_KEY, value);
    }

    public void sendFirebaseLastOpenUserProperty(String value) {
        mFirebaseAnalytics.setUserProperty(LAST_OPEN_DATE_USER_PROPERTY_KEY, value);
    }

    public void sendCanOpenLinksFromNotification() {
        mFirebaseAnalytics.setUserProperty(CAN_OPEN_LINKS_FROM_NOTIFICATION, YES);
    }
}
