/*
 * Takes each broadcast it receives and hands the same context and intent to a new AppsFlyer
 * SingleInstallBroadcastReceiver.
 */
package com.jalrinor.wheelspin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;

public class MasterInstallTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        new SingleInstallBroadcastReceiver().onReceive(context, intent);
    }
}
