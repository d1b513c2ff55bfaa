/*
 * Walks the app's launch chain without any assertions and leaves a screenshot for inspection.
 * Native graphics mode lets the decor view draw into a real bitmap. The qualifier fixes the screen
 * at a phone-sized width and height.
 */
package com.fentavel.givi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (README: "Start the app"): the Application (with
 * the backend stand-in, see TestGiviApplication), then the MAIN/LAUNCHER activity and each activity it starts in turn. Prints the
 * activity on top and writes a PNG of its screen to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity top = null;
        // Each activity is built and set up, then the main looper is idled so that any
        // startActivity it posts gets recorded. The next started intent becomes the next step, and
        // the loop ends when an activity starts none.
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            top = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Activity on top: " + top.getClass().getName());
        View screen = top.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the w411dp-h891dp
        // qualifier.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the run, and FileOutputStream
        // overwrites any earlier file there.
        File png = new File("target/start.png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
