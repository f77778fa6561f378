/*
 * Tests of LibraryActivity, which lists the pictures in the external "Family Frames" folder. setUp
 * writes three 40x40 JPEGs, red, green and blue, named Image_0 to Image_2. openLibrary goes home →
 * Library and pumps the looper so the scan and thumbnail loads finish. The tests then check cell
 * colours, tap-to-share, long-press selection and deleting through a confirm dialog. A dialog's
 * checkbox, once ticked, stops that dialog appearing again.
 */
package dl.family.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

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
import java.util.Arrays;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    /**
     * The colour at index i is saved as Image_i.jpg.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() throws Exception {
        AppState.imagePath = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Family Frames");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            FileOutputStream out = new FileOutputStream(new File(dir, "Image_" + i + ".jpg"));
            // JPEG is lossy, so cell colours are later compared with a tolerance of 20 per
            // channel.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
    }

    /** Home -> Library; the file scan runs in place, then the looper runs for a second. */
    LibraryActivity openLibrary() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlLibrary).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Set before the library is built, so its file scan runs during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LibraryActivity lib = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        // Ten rounds of 100 ms of looper time plus 30 ms of real sleep, so work finishing off the
        // main thread also lands.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return lib;
    }

    View cell(LibraryActivity lib, int i) {
        return lib.recyclerView.getChildAt(i);
    }

    void press(AlertDialog dialog, boolean tick) {
        ((CheckBox) shadowOf(dialog).getView()).setChecked(tick);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws twice: the second draw, after a second of looper time, shows the finished image rather
     * than a mid-fade frame. Returns the centre pixel.
     */
    int centre(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // cross-fade ends
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void libraryShowsSharesAndDeletesPictures() throws Exception {
        LibraryActivity lib = openLibrary();
        press(ShadowAlertDialog.getLatestAlertDialog(), false); // the help dialog
        String[] paths = lib.imagePaths.clone();
        assertEquals(3, lib.recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The grid's order may differ from the file names, so the digit before ".jpg" picks
            // the expected colour: ".../Image_2.jpg" gives '2', which is BLUE.
            int want = COLORS[paths[i].charAt(paths[i].length() - 5) - '0'];
            int got = centre(cell(lib, i));
            assertTrue(Integer.toHexString(got), Math.abs(Color.red(got) - Color.red(want)) < 20
                    && Math.abs(Color.green(got) - Color.green(want)) < 20 && Math.abs(Color.blue(got) - Color.blue(want)) < 20);
        }

        cell(lib, 1).performClick();
        Intent share = shadowOf(lib).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(paths[1], AppState.imagePath);

        // Positions 0 and 2: removing 0 first would leave 2 out of range.
        cell(lib, 0).performLongClick();
        // In selection mode, a tap adds the cell to the selection instead of sharing it.
        cell(lib, 2).performClick();
        assertEquals(View.VISIBLE, lib.selectionLayout.getVisibility());
        lib.findViewById(R.id.imgLibDelete).performClick();
        // Ticked, so the next delete must not ask again.
        press(ShadowAlertDialog.getLatestAlertDialog(), true);
        assertFalse(new File(paths[0]).exists() || new File(paths[2]).exists());
        assertTrue(new File(paths[1]).exists());
        assertEquals(1, lib.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, lib.normalLayout.getVisibility());

        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        cell(lib, 0).performLongClick();
        lib.findViewById(R.id.imgLibDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object as before means no new confirmation was shown.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(paths[1]).exists());
        assertEquals(0, lib.recyclerView.getChildCount());
    }

    @Test
    public void tapsToggleCancelClearsAndHelpStopsOnceTicked() throws Exception {
        LibraryActivity lib = openLibrary();
        // Ticking the help dialog's checkbox stops it showing on later opens.
        press(ShadowAlertDialog.getLatestAlertDialog(), true);
        cell(lib, 0).performLongClick();
        cell(lib, 1).performClick();
        // A second tap on the same cell removes it from the selection again.
        cell(lib, 1).performClick();
        assertEquals(Arrays.asList(0), lib.adapter.getSelectedPositions());
        lib.findViewById(R.id.imgLibCancel).performClick();
        assertEquals(0, lib.adapter.getSelectedCount());
        assertFalse(lib.selectionMode);
        assertEquals(View.GONE, lib.selectionLayout.getVisibility());

        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        openLibrary();
        assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRescanEmptiesTheShownGridFirst() throws Exception {
        LibraryActivity lib = openLibrary();
        // Background work is dropped, so only what execute does before it can change the grid.
        ShadowPausedAsyncTask.overrideExecutor(r -> {}); // the scan has not listed a file yet
        new FileListTask(lib, lib.adapter).execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, lib.recyclerView.getChildCount());
    }
}
