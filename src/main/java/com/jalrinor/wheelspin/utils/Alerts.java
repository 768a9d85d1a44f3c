/*
 * Builds three plain AlertDialogs titled with the app name. The rate prompt opens the store link
 * in whatever app handles ACTION_VIEW for it. The bonus notice reads its coin amount from remote
 * config when shown. The no-connection notice only informs. No method keeps state between calls.
 */
package com.jalrinor.wheelspin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

/**
 * Simple system alerts shown over the game.
 */
public class Alerts {

    public void showRateUsAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the game? Please take a moment to rate us.")
                .setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link comes from string resources and is opened with ACTION_VIEW, so
                        // the system picks the app that handles its scheme.
                        Uri uri = Uri.parse(activity.getString(R.string.play_store_link));
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    public void showBonusDialog(Activity activity) {
        // The amount is read when the alert opens. If the remote value is 2000, the message reads
        // "Your free bonus of 2000 coins is yours!".
        int bonus = RemoteConfigManager.getInstance().getFreeCreditsCountdownAmount();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Your free bonus of " + bonus + " coins is yours!")
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showNoInternetConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("An internet connection is needed. Please connect and try again.")
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
