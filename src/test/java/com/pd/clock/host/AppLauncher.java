/*
 * Starts the Backend, finds the launcher activity through the package manager, and builds it
 * through Robolectric's lifecycle. It then runs the main looper for a while and draws the window,
 * plus any dialog that is showing, into one bitmap. Backend.stop runs only when every step before
 * it completes.
 */
package com.pd.clock.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test: surefire runs it only when named): launches the app as a phone's launcher
 * does, under Robolectric, and writes a screenshot of what is on screen to target/launch.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity, the intent is null and the next line
        // throws NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so the window has a
        // laid-out decor view.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Gives the main looper about three seconds (30 × 100 ms), with real sleeps so background
        // threads can post their results back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor has zero width or height, that is, if layout never
        // happened.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity. For example, with a 1080-wide window and an
            // 800-wide dialog, x shifts by (1080 − 800) / 2 = 140.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f,
                    (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // The file goes under the buildDir system property when it is set, otherwise under target
        // relative to the working directory.
        File png = new File(System.getProperty("buildDir", "target"), "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On screen: " + activity.getClass().getName()
                + (dialog != null && dialog.isShowing() ? " with dialog " + dialog.getClass().getName() : "")
                + "; screenshot " + png.getAbsolutePath());
        Backend.stop();
    }
}
