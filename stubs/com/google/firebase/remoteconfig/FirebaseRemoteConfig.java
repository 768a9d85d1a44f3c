/* Stand-in for Firebase Remote Config's client (not served by any registry here): never reaches a server; keeps the in-app defaults in the app's SharedPreferences. */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class FirebaseRemoteConfig {
    private static final String PREFS_NAME = "firebase_remote_config_defaults";

    private static FirebaseRemoteConfig sInstance;

    /**
     * Throws IllegalStateException until FirebaseApp.initializeApp has been called.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * No server to pace, so the settings change nothing.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Replaces the kept defaults with the entries of a <defaultsMap><entry><key/><value/></entry>
     * XML resource.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = context().getResources().getXml(resourceId);
        SharedPreferences.Editor editor = prefs().edit().clear();
        String tag = null;
        String key = null;
        String value = null;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        editor.putString(key, value != null ? value : "");
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        editor.apply();
        return Tasks.forResult(null);
    }

    /**
     * There is no server: fails at once, as when offline.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forException(new Exception("no server"));
    }

    /**
     * Nothing is ever fetched, so there is nothing to activate.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * The kept default, or "" for an unknown key.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    private Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
