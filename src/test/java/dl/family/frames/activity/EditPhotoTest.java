/*
 * Robolectric tests of the photo editor. Each test feeds a fake crop result into either the home
 * screen or the frame editor, and that result launches EditPhotoActivity with a red 40x40 picture.
 * Effect and frame lists are then clicked, and the result is read back as the centre pixel of
 * AppState.currentBitmap. Saving is checked three ways: by the activity that opens next, by the
 * media row recorded in MediaRows, and by decoding the written file.
 */
package dl.family.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.widget.AdapterView;

import java.io.FileOutputStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import dl.family.frames.MediaRows;
import dl.family.frames.R;
import dl.family.frames.math.SandboxView;
import dl.family.frames.utils.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {
    /**
     * Inverting RED turns each RGB channel into 255 minus itself (255→0, 0→255, 0→255), which
     * gives CYAN.
     */
    static final int RED = 0xFFFF0000, CYAN = 0xFF00FFFF;
    EditPhotoActivity editor;

    @Before
    public void setUp() {
        // These shared bitmaps are cleared so a bitmap left from an earlier test can't satisfy the
        // pixel checks.
        AppState.editBitmap = AppState.photoBitmap = AppState.currentBitmap = null;
        // AsyncTask bodies run on the calling thread, so effect and save work is finished by the
        // time a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaRows.install();
    }

    /** What the crop screen leaves: a red picture in the temp file, and its OK result. */
    static Intent crop() throws Exception {
        // This is where the crop screen is expected to write; the editor receives the path through
        // the "image-path" extra.
        String temp = RuntimeEnvironment.getApplication().getFilesDir() + "/.Family Frames/temp_photo.jpg";
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(RED);
        // PNG is lossless, so the centre stays exactly RED and the exact CYAN and gray checks
        // hold.
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(temp));
        return new Intent().putExtra("image-path", temp);
    }

    /**
     * Clicks the item at position, idles the main looper so posted work runs, and returns the
     * centre pixel of the current bitmap.
     */
    int pick(int id, int position) {
        ((AdapterView<?>) editor.findViewById(id)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return AppState.currentBitmap.getPixel(20, 20);
    }

    /**
     * Unlike pick, this does not idle the looper; it relies on the click's work finishing inside
     * performClick.
     */
    int tap(int id) {
        editor.findViewById(id).performClick();
        return AppState.currentBitmap.getPixel(20, 20);
    }

    @Test
    public void editorAppliesEffectsAndFrameAndSavesTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlEditor).performClick();
        // Request code 3 with -1, which is Activity.RESULT_OK, as the crop screen would return it.
        home.onActivityResult(3, -1, crop());
        editor = Robolectric.buildActivity(EditPhotoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(R.id.imgEffects);
        assertEquals(CYAN, pick(R.id.listEffects, 1)); // Invert
        // Pure red weighted 0.299 gives 76.2, which truncates to 76 = 0x4C in every channel, since
        // green and blue add nothing.
        assertEquals(0xFF4C4C4C, pick(R.id.listEffects, 19)); // Grayscale: 0.299 * 255
        assertEquals(RED, tap(R.id.imgEditReset));

        // The photo is inverted again so the frame is laid over a cyan photo.
        pick(R.id.listEffects, 1);
        tap(R.id.imgFrames);
        // Frame 0 leaves the centre cyan, while the corner takes drawable m1's corner pixel.
        assertEquals(CYAN, pick(R.id.galleryFrames, 0));
        Bitmap shown = AppState.currentBitmap;
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.m1).getPixel(0, 0), shown.getPixel(0, 0));

        tap(R.id.imgEditSave);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppState.imagePath, MediaRows.rows.get(0).getAsString("_data"));
        Bitmap saved = BitmapFactory.decodeFile(AppState.imagePath);
        // The outer loop samples (0,0), which is frame, and (20,20), which is photo; shifts 0, 8
        // and 16 pick the blue, green and red bytes, each allowed 6 levels of drift.
        for (int xy = 0; xy <= 20; xy += 20) { // the frame, the photo: within JPEG's loss
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(shown.getPixel(xy, xy) >> shift & 255, saved.getPixel(xy, xy) >> shift & 255, 6);
            }
        }
    }

    @Test
    public void frameEditorGetsTheEditedPhoto() throws Exception {
        EditFrameActivity frameEditor = Robolectric.buildActivity(EditFrameActivity.class).setup().get();
        // From the frame editor, the crop result starts the photo editor for a result rather than
        // as a plain activity.
        frameEditor.onActivityResult(3, -1, crop());
        editor = Robolectric.buildActivity(EditPhotoActivity.class,
                shadowOf(frameEditor).getNextStartedActivityForResult().intent).setup().get();
        pick(R.id.listEffects, 1);
        tap(R.id.imgEditSave);
        // Request code 11 hands the photo editor's result back, as the system would on return.
        frameEditor.onActivityResult(11, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(frameEditor.photoContainer.getChildAt(0) instanceof SandboxView);
        assertEquals(CYAN, AppState.photoBitmap.getPixel(20, 20));
    }
}
