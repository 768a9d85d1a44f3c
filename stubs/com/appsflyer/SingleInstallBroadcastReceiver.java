/* Stand-in for AppsFlyer's install referrer receiver: logs the referrer it is given. */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(AppsFlyerLib.TAG, "install referrer " + intent.getStringExtra("referrer"));
    }
}
