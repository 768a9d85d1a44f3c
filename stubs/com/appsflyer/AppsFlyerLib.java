/* Stand-in for the AppsFlyer SDK: logs what it is given and sends nothing. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        Log.d(TAG, "debug log " + enabled);
    }

    /** The game passes no conversion listener, so its type is left open. */
    public void init(String devKey, Object conversionListener, Context context) {
        Log.d(TAG, "init with dev key " + devKey);
    }

    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
