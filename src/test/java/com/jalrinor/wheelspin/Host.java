package com.jalrinor.wheelspin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start, shared by the launcher and the tests: Robolectric only records the
 * intents an activity starts, so the host builds the activity each one names.
 */
public final class Host {

    private Host() {
    }

    /** Starts the game from the manifest's launcher intent and returns the activity it reaches. */
    public static Activity launch() {
        return launch(null);
    }

    /** As {@link #launch()}, with extras added to the launcher intent. */
    public static Activity launch(Intent extras) {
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
