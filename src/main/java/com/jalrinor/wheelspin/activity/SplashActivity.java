/*
 * Shows the splash screen and decides where the app goes next. onCreate may open a "link" extra in
 * a browser, then posts a remote config setup that fetches, activates on success, and calls
 * proceedWithValues whether the fetch succeeds or fails. That step starts AppLovin. When online it
 * asks VersionChecker for the store version, whose listener sets mIsNewVersionAvailable before
 * calling startMainActivity; offline it goes straight to startMainActivity. startMainActivity
 * finishes the splash in every case and launches MainActivity only when no notification link was
 * opened. Chartboost is told of each lifecycle event and of back presses.
 */
package com.jalrinor.wheelspin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.updateavailble.OnVersionReceiveListener;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.remoteConfig.RemoteDefaultValuesManager;
import com.jalrinor.wheelspin.utils.AppVersion;
import com.jalrinor.wheelspin.utils.Connectivity;
import com.jalrinor.wheelspin.utils.FirebaseUserPropertySender;
import com.jalrinor.wheelspin.utils.FirstLastOpenTracker;
import com.jalrinor.wheelspin.utils.VersionChecker;

public class SplashActivity extends Activity {
    /**
     * Set when a notification link actually opened in another activity; the splash then finishes
     * without launching MainActivity.
     */
    private boolean mDontStartMainActivity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * The 7,200 seconds go both into the config settings and into fetch as the minimum fetch
     * interval.
     */
    private static final int CACHE_EXPIRATION = 2 * 60 * 60; // 2 hours in seconds
    /**
     * Intent extra key that carries mIsNewVersionAvailable to MainActivity.
     */
    public static final String SHOW_NEW_VERSION_AVAILABLE = "show_new_version_available";

    /**
     * Stays false unless the version check reports a greater store version; read when
     * startMainActivity builds its intent.
     */
    private boolean mIsNewVersionAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        boolean isFirebaseNotificationIntent = checkIfFirebaseNotificationIntent();

        sendCanOpenLinkFromNotificationUserProperty();

        // A "link" extra that opens suppresses MainActivity; the splash still waits for the config
        // step before it finishes.
        if (isFirebaseNotificationIntent) {
            mDontStartMainActivity = true;
        }

        setupFirebaseRemoteConfig();

        FirstLastOpenTracker firstLastOpenTracker = new FirstLastOpenTracker(this);
        firstLastOpenTracker.sendFirstOpenPropertyIfNeeded();
        firstLastOpenTracker.sendLastOpenUserProperty();
    }

    /**
     *
     * @return return true if a firebase notification intent's link was opened, false otherwise
     */
    private boolean checkIfFirebaseNotificationIntent() {
        Intent intent = getIntent();

        String link = intent.getStringExtra("link");


        if (link != null) {
            // Returns whether an activity actually started, so a link that no installed app can
            // open leaves MainActivity to start as usual.
            return startBrowseIntent(link);
        }


        return false;
    }

    private void sendCanOpenLinkFromNotificationUserProperty() {
        new FirebaseUserPropertySender(this).sendCanOpenLinksFromNotification();
    }

    private boolean startBrowseIntent(String link) {
        // With component and selector cleared, only the ACTION_VIEW data and the BROWSABLE
        // category decide which app opens the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(SHOW_NEW_VERSION_AVAILABLE, mIsNewVersionAvailable);

        // A daily-bonus notification launch forwards its flag and adds SINGLE_TOP, so a
        // MainActivity already on top receives the intent instead of a new instance.
        if (isOpenedFromDailyBonusNotification()) {
            intent.putExtra("openFromNotification", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Both branches finish the splash; only the launch of MainActivity depends on whether a
        // notification link was opened.
        if (mDontStartMainActivity) {
             finish();
        } else {
            startActivity(intent);
            finish();
        }
    }

    private boolean isOpenedFromDailyBonusNotification() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("openFromNotification", false);
    }

    private void setupFirebaseRemoteConfig() {
        // A no-argument Handler posts to this thread's looper, so even with a 0 ms delay the
        // runnable runs after onCreate returns, and the default manager set below is installed
        // first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(CACHE_EXPIRATION)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

                // Success and failure both lead to proceedWithValues, so a failed fetch still
                // moves on with the XML defaults or earlier activated values.
                Task<Void> fetchTask = mFirebaseRemoteConfig.fetch(CACHE_EXPIRATION);
                fetchTask
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // proceedWithValues is called right after activate without waiting on the
                        // task activate returns.
                        mFirebaseRemoteConfig.activate();
                        proceedWithValues();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        proceedWithValues();
                    }
                });


            }
        }, 0);

        // The same defaults XML given to Firebase is parsed here so RemoteConfigManager can serve
        // local defaults.
        XmlResourceParser parser = getResources().getXml(R.xml.remote_config_defaults);
        RemoteDefaultValuesManager remoteDefaultValuesManager = new RemoteDefaultValuesManager(parser);

        RemoteConfigManager.getInstance().setDefaultManager(remoteDefaultValuesManager);

    }

    private void proceedWithValues() {
        initAdNetworks();
        
        // Offline, the network version check is skipped and MainActivity starts with
        // mIsNewVersionAvailable still false.
        if (Connectivity.isConnected(this)) {
            checkIfNewVersionAvailable(mOnVersionReceiveListener);
        } else {
            startMainActivity();
        }
    }

    /**
     * Compares dotted versions part by part as integers and returns true at the first part where
     * the new one is larger; e.g. current 1.2.10 against new 1.3 gives true at the second part,
     * while 1.2 against 1.2.1 compares only two parts and gives false.
     */
    private boolean isNewVersionGreater(String newVersion) {
        String currentVersion = getCurrentVersion();

        String[] currentVersionSplit = currentVersion.split("\\.");
        String[] newVersionSplit = newVersion.split("\\.");

        int versionLength = currentVersionSplit.length < newVersionSplit.length ? currentVersionSplit.length : newVersionSplit.length;

        for (int i = 0; i < versionLength; i++) {
            // A part that isn't a plain decimal integer makes parseInt throw
            // NumberFormatException.
            int currentPart = Integer.parseInt(currentVersionSplit[i]);
            int newPart = Integer.parseInt(newVersionSplit[i]);

            if (newPart > currentPart) {
                return true;
            }

            if (currentPart > newPart) {
                return false;
            }
        }
        return false;
    }

    private String getCurrentVersion() {
        return new AppVersion(this).getCurrentAppVersion();
    }

    private OnVersionReceiveListener mOnVersionReceiveListener = new OnVersionReceiveListener() {
        @Override
        public void onVersionReceived(String newVersion) {
            // A null version leaves the flag false; MainActivity starts either way.
            if (newVersion != null) {
                if (isNewVersionGreater(newVersion)) {
                    mIsNewVersionAvailable = true;
                }
            }

            startMainActivity();
        }
    };

    private void checkIfNewVersionAvailable(OnVersionReceiveListener onVersionReceiveListener) {
        VersionChecker versionChecker = new VersionChecker(getString(R.string.play_store_link));
        versionChecker.setOnVersionReceiveListener(onVersionReceiveListener);
        versionChecker.execute();
    }

    private void initAdNetworks() {
        setupAppLovin();
    }

    private void setupAppLovin() {
        AppLovinSdk.initializeSdk(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Chartboost is notified after super in onStart and onResume, and before super in onPause,
        // onStop and onDestroy.
        Chartboost.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        Chartboost.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Chartboost.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Chartboost.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when Chartboost.onBackPressed returns false, so otherwise
        // the back press is consumed.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }
}
