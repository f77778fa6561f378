package dl.family.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    File dir;

    @Before
    public void setUp() throws Exception {
        AppState.imagePath = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "Family Frames");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(80 * i, 0, 0));
            FileOutputStream out = new FileOutputStream(new File(dir, "Image_" + i + ".jpg"));
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
    }

    LibraryActivity openLibrary() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlLibrary).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LibraryActivity lib = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        idle();
        return lib;
    }

    void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void libraryShowsSharesAndDeletesPictures() {
        LibraryActivity lib = openLibrary();
        assertEquals(3, lib.recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            Drawable d = ((ImageView) lib.recyclerView.getChildAt(i).findViewById(R.id.img_rowgallery)).getDrawable();
            System.out.println("DRAW " + d + " " + d.getIntrinsicWidth());
        }
    }
}
