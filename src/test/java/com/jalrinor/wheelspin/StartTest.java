/*
 * Robolectric tests of how the app starts. A plain launch must end on MainActivity with
 * StartDialog in front, and both show a balance of 5000. A launch whose intent carries a "link"
 * extra must stay on SplashActivity, which finishes and starts exactly one ACTION_VIEW intent for
 * that link.
 */
package com.jalrinor.wheelspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalrinor.wheelspin.activity.MainActivity;
import com.jalrinor.wheelspin.activity.SplashActivity;
import com.jalrinor.wheelspin.dialogs.start.StartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher, and from a notification's link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReachesMainActivityWithTheStartDialog() {
        // Launching with no extras stands for a tap on the launcher icon.
        Activity activity = Host.launch();

        assertTrue(activity instanceof MainActivity);
        Dialog dialog = Host.frontDialog();
        assertTrue(dialog instanceof StartDialog);
        // The dialog's credit text and the activity's credit text must both read 5000, so the
        // starting balance reaches both views.
        assertEquals("5000", ((TextView) dialog.findViewById(R.id.text_credits)).getText().toString());
        assertEquals("5000", ((TextView) activity.findViewById(R.id.txt_creditss)).getText().toString());
    }

    @Test
    public void notificationLinkOpensTheBrowserAndNoMainActivity() {
        // Only the "link" extra is set, as a notification tap would deliver it.
        Intent extras = new Intent().putExtra("link", "https://example.com/news");

        Activity activity = Host.launch(extras);

        assertTrue(activity instanceof SplashActivity);
        // The splash screen must be closing itself rather than moving on to the game.
        assertTrue(activity.isFinishing());
        // getNextStartedActivity pops started intents in order, so the first one must be the
        // browser intent.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
        // A null here shows that no second activity, such as MainActivity, was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
