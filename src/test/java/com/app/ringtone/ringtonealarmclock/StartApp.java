package com.app.ringtone.ringtonealarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, with the tone server stand-in serving the folder named by
 * -Dtones (target/tones by default), and saves the shown screen as target/start.png. Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative folder is resolved against the working directory; mkdirs leaves an existing
        // folder as it is.
        File tones = new File(System.getProperty("tones", "target/tones"));
        tones.mkdirs();
        HttpServer server = Screens.serve(tones);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher intent names its activity by class name, so the class is loaded from it
            // to build that activity.
            Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(first, launch).setup().get();
            // Runs work the activity posted during setup, so the captured screen shows its settled
            // state.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = shown.getWindow().getDecorView();
            // The decor view must already be laid out; a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Shown screen: " + png);
        } finally {
            // Stopping in finally frees the port even when launching or saving fails.
            server.stop(0);
        }
    }
}
