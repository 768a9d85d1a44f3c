package com.jalrinor.wheelspin.utils;

import android.os.AsyncTask;

import com.jalrinor.wheelspin.dialogs.updateavailble.OnVersionReceiveListener;

public class VersionChecker extends AsyncTask<Void, Void, String> {
    private OnVersionReceiveListener mOnVersionReceiveListener;

    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(String newVersion) {
        // Runs on the main thread. The listener must be set before execute(), because there is no
        // null check.
        mOnVersionReceiveListener.onVersionReceived(newVersion);
    }

    public void setOnVersionReceiveListener(OnVersionReceiveListener onVersionReceiveListener) {
        this.mOnVersionReceiveListener = onVersionReceiveListener;
    }
}
