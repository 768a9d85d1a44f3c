package com.jalrinor.wheelspin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinor.wheelspin.dialogs.buycoins.BuyCoinsDialog;
import com.jalrinor.wheelspin.dialogs.freecoins.YouWonFreeCoinsDialog;
import com.jalrinor.wheelspin.iap.AdsPolicy;
import com.jalrinor.wheelspin.iap.PurchaseCoinsItem;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.utils.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import store.StoreListingServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start, shared by the launcher and the tests: Robolectric only records the
 * intents an activity starts, so the host builds the activity each one names.
 */
public final class Host {

    private Host() {
    }

    /**
     * A new process for the game: Robolectric keeps the app's classes loaded from one test to the
     * next, so their static state is set back as a fresh start of the process would have it.
     */
    public static void newProcess() {
        setStatic(Session.class, "INSTANCE", null);
        setStatic(RemoteConfigManager.class, "INSTANCE", null);
        setStatic(AdsPolicy.class, "sDoShowAds", true);
        setStatic(BigWinCountManager.class, "mBigWinsInThisSession", 0);
        setStatic(BigWinCountManager.class, "mIsFirstBigWin", true);
        setStatic(JackpotCountManager.class, "mJackpotsInThisSession", 0);
        setStatic(JackpotCountManager.class, "mIsFirstJackpot", true);
        setStatic(YouWonFreeCoinsDialog.class, "mFreeCoinsWinningCount", 0);
        setStatic(BuyCoinsDialog.class, "sFreeCoinsWinningCount", 0);
        setStatic(PurchaseCoinsItem.class, "mCoinsPercentage", 0.0);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // Background work (the splash's version check) runs at once, so a run of the clock sees it done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The version check reads the store's stand-in on this machine, never the network.
        try {
            System.setProperty("store.listing", StoreListingServer.gameListing());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the game in a new process from the manifest's launcher intent; returns the activity it reaches. */
    public static Activity launch() {
        return launch(null);
    }

    /** As {@link #launch()}, with extras added to the launcher intent. */
    public static Activity launch(Intent extras) {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The host decodes the raw sounds, as a device would. Robolectric's player spins without end
        // when the clock jumps past a looping sound's end, so each sound lasts a day.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    /** Builds the activity an intent names, then runs the clock, following the activities it starts. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return run(Robolectric.buildActivity(type, intent).setup().get(), 3000);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the clock for the given time; an activity started meanwhile is built and returned. */
    public static Activity run(Activity activity, long millis) {
        for (long done = 0; done < millis; done += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return start(next);
            }
        }
        return activity;
    }

    /** The showing dialog shown last, or null. */
    public static Dialog frontDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The front window: the front dialog's, else the activity's. */
    public static View frontWindow(Activity activity) {
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }
}
