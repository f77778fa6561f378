/*
 * Runs as a test: starts the frame server on port 8765, builds the home activity from the
 * package's own launch intent, lets queued main-thread work run, draws the window into a bitmap
 * and writes it as a PNG.
 */
package dl.family.frames;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dl.family.frames.activity.MainActivity;
import frameserver.FrameServer;

/**
 * The start command (see README): starts the frame server stand-in, launches the home screen as
 * the launcher intent would, and saves what it shows as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {
    @Test
    public void start() throws Exception {
        FrameServer server = new FrameServer(8765);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("dl.family.frames");
            Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Idling the main looper runs work posted to the main thread, so the picture shows its
            // effects.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = home.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so it covers the whole window.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/home.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen saved to " + png);
        } finally {
            // Stopping in finally frees the port even when a step fails.
            server.stop();
        }
    }
}
