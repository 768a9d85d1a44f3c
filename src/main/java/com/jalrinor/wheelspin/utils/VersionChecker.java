/*
 * Downloads a page on an AsyncTask worker thread and extracts a dotted version number from it. It
 * then passes the result, possibly null, to OnVersionReceiveListener on the main thread. The
 * listener must be set before execute, because onPostExecute calls it directly.
 */
package com.jalrinor.wheelspin.utils;

import android.os.AsyncTask;

import com.jalrinor.wheelspin.dialogs.updateavailble.OnVersionReceiveListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Reads the newest version name of the app from its store listing; null when that fails. The
 * "store.listing" setting points the check at another address than the one given.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {
    /**
     * Finds the softwareVersion attribute, skips to the end of its tag and any whitespace, and
     * captures digits with dot groups, so itemprop="softwareVersion"> 2.1.3 yields 2.1.3.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*(\\d+(\\.\\d+)*)");
    private static final int TIMEOUT = 5000;

    private final String mStoreListing;
    private OnVersionReceiveListener mOnVersionReceiveListener;

    public VersionChecker(String storeListing) {
        mStoreListing = System.getProperty("store.listing", storeListing);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mStoreListing).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (Scanner page = new Scanner(connection.getInputStream(), "UTF-8")) {
                // A horizon of 0 lets the search scan the whole page, and group 1 holds the
                // captured version.
                return page.findWithinHorizon(VERSION, 0) != null ? page.match().group(1) : null;
            } finally {
                // try-with-resources closes the Scanner before this finally block releases the
                // connection.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String newVersion) {
        mOnVersionReceiveListener.onVersionReceived(newVersion);
    }

    public void setOnVersionReceiveListener(OnVersionReceiveListener onVersionReceiveListener) {
        this.mOnVersionReceiveListener = onVersionReceiveListener;
    }
}
