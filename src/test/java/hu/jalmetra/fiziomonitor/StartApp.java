/*
 * Runs the app under Robolectric with native graphics, starting at its launcher activity and
 * following each activity it starts, then renders the last screen to a PNG. A 500-step loop
 * advances the main looper 10 ms and sleeps 10 ms each time. On each step it builds any newly
 * started activity from its intent and carries on with it. The result is the window's decor view
 * drawn onto a bitmap, with a showing dialog centred over it, written to a file whose path is
 * printed.
 */
package hu.jalmetra.fiziomonitor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import hu.jalmetra.fiziomonitor.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn test -Dtest=StartApp): the server stand-in, then the app as Android starts
 * it (App, then the launcher SplashActivity), running for a few seconds; the screen it reached is
 * saved as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before the splash screen so the app's first requests find it.
        server.Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 500 steps of 10 ms give 5 s of looper time and at least 5 s of real time; the real sleep
        // lets network threads answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Only the current activity's started intents are checked; once replaced, an earlier
            // activity is no longer followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component name, and passing the intent keeps
                // its extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The dialog has its own window, so it is drawn after the screen, offset by half the
            // size difference. For example, a 1080×1920 screen and a 900×600 dialog give a
            // translation of (90, 660).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory; the absolute path is printed.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
