package com.jalrinor.wheelspin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The game's start in its host: launches SplashActivity from the manifest's launcher intent, builds
 * each activity it starts (Robolectric only records started intents), clicks the view ids given in
 * -Dclicks (comma separated; name/N for the Nth child or list row of the view named) in the front
 * window, then prints that window's texts and saves its screenshot as target/screen.png. Run: mvn test -Dtest=GameLauncher [-Dclicks=btn_play,btn_spin]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Host.launch();
        String clicks = System.getProperty("clicks", "");
        for (String name : clicks.split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            // "name/N" clicks the Nth child (or list row) of the view named, for views made in code
            String[] parts = name.split("/");
            View view = Host.frontWindow(activity).findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
            System.out.println("click " + name + (view == null ? ": not in the front window" : ""));
            if (view instanceof AdapterView && parts.length > 1) {
                int row = Integer.parseInt(parts[1]);
                ((AdapterView<?>) view).performItemClick(((AdapterView<?>) view).getChildAt(row), row, row);
            } else if (view != null) {
                (parts.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])) : view).performClick();
            }
            activity = Host.run(activity, 3000);
            Intent opened;
            while ((opened = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("opens " + opened.getAction() + " " + opened.getDataString());
            }
        }
        View front = Host.frontWindow(activity);
        System.out.println("== " + (front == activity.getWindow().getDecorView() ? activity.getClass().getSimpleName() : "dialog over " + activity.getClass().getSimpleName()));
        printTexts(front);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        File png = new File("target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(front.getWidth(), 1), Math.max(front.getHeight(), 1), Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
