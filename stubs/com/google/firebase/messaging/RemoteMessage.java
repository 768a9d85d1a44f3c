/* Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry here): a data map and an optional notification body. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData;
    private final Notification mNotification;

    /**
     * A null notificationBody makes a data-only message (getNotification() returns null).
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        mData = data != null ? data : Collections.<String, String>emptyMap();
        mNotification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
