/*
 * Tests of EditFrameActivity's placing and saving. openEditor puts the bitmaps into AppState and
 * fires results 11 and 12, as if the photo editor and frame grid had returned them. The photo is
 * shown as the first child of relSetPhoto, where one-finger drags move it and two-finger moves
 * scale and turn it. assertDrawn renders a view offscreen and compares the bounding box of its
 * painted pixels. saveFramedPhoto is reused by ShareTest to reach the share screen.
 */
package dl.family.frames.activity;

import static android.Manifest.permission.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.ImageView;
import dl.family.frames.MediaRows;
import dl.family.frames.R;
import dl.family.frames.utils.AppState;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {

    @Before
    public void reset() {
        // ShareTest calls this method too, so it must reset everything a save depends on.
        AppState.photoBitmap = AppState.currentBitmap = AppState.frameBitmap = null;
        AppState.imagePath = null;
        // Saving writes under external storage, so it is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaRows.install();
    }

    /** Home -> Start; the photo editor (11) and the frame grid (12) hand these back. */
    static EditFrameActivity openEditor(Bitmap photo, Bitmap frame) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlStart).performClick();
        EditFrameActivity editor = Robolectric.buildActivity(EditFrameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppState.currentBitmap = photo;
        AppState.frameBitmap = frame;
        // A result is fired only for each bitmap given, so null leaves that slot empty.
        if (photo != null) editor.onActivityResult(11, -1, null);
        if (frame != null) editor.onActivityResult(12, -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Saves a red 100x30 photo in a blue 400x300 frame with a clear middle; the share screen. */
    static ShareActivity saveFramedPhoto() {
        Bitmap frame = solid(400, 300, Color.BLUE);
        // A zero pixel is transparent: this clears a 320x220 hole at (40,40), leaving a 40-pixel
        // blue border.
        frame.setPixels(new int[320 * 220], 0, 320, 40, 40, 320, 220);
        EditFrameActivity editor = openEditor(solid(100, 30, Color.RED), frame);
        editor.findViewById(R.id.imgSave).performClick();
        android.content.Intent open = shadowOf(editor).getNextStartedActivity();
        assertNotNull("the share screen opens", open);
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, open).setup().get();
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The view draws within left, top, right, bottom, to a pixel. */
    static void assertDrawn(View v, float... box) {
        // Starting fully transparent means only what the view paints counts.
        Bitmap b = solid(v.getWidth(), v.getHeight(), 0);
        v.draw(new Canvas(b));
        // Holds min x, min y, max x, max y, starting inverted so the first painted pixel sets all
        // four. If nothing is painted, it stays {width, height, 0, 0}.
        float[] seen = {b.getWidth(), b.getHeight(), 0, 0};
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) != 0) seen = new float[]{Math.min(seen[0], x), Math.min(seen[1], y), Math.max(seen[2], x + 1), Math.max(seen[3], y + 1)};
        // A tolerance of 1 allows for anti-aliased float edges.
        assertArrayEquals(box, seen, 1);
    }

    /**
     * Builds one pointer per x,y pair; the id array has two entries, so at most two fingers.
     */
    static void touch(View v, int action, float... xy) {
        PointerCoords[] c = new PointerCoords[xy.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(obtain(0, 0, action, c.length, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photoFitsThenDragsPinchesAndTurns() {
        View photo = ((ViewGroup) openEditor(solid(100, 50, Color.RED), null).findViewById(R.id.relSetPhoto)).getChildAt(0);
        float w = photo.getWidth(), h = photo.getHeight(), x = w / 2 + 30, y = h / 2 + 10;
        // The 100x50 photo is fitted to the view width w, so its height is w/2, centred: top h/2 -
        // w/4, bottom h/2 + w/4.
        assertDrawn(photo, 0, h / 2 - w / 4, w, h / 2 + w / 4);
        touch(photo, ACTION_DOWN, 50, 50);
        // A drag of (+30, +10) shifts the box. The right edge stays at w because pixels past the
        // view's width fall outside the bitmap.
        touch(photo, ACTION_MOVE, 80, 60);
        assertDrawn(photo, 30, y - w / 4, w, y + w / 4);
        // Two fingers 80 apart, centred on the moved photo's centre (x, y).
        touch(photo, ACTION_POINTER_2_DOWN, x - 40, y, x + 40, y);
        // The fingers close to 40 apart, halving the scale: width w/2 gives x ± w/4, height w/4
        // gives y ± w/8.
        touch(photo, ACTION_MOVE, x - 20, y, x + 20, y);
        assertDrawn(photo, x - w / 4, y - w / 8, x + w / 4, y + w / 8);
        // The same 40 distance, now vertical, turns the photo 90°, so the box's half-sizes swap.
        touch(photo, ACTION_MOVE, x, y - 20, x, y + 20);
        assertDrawn(photo, x - w / 8, y - w / 4, x + w / 8, y + w / 4);
    }

    @Test
    public void saveWritesFramedPhotoAndShares() {
        ShareActivity share = saveFramedPhoto();
        // Saved as Image_ plus digits plus .jpg inside "Family Frames" on external storage.
        assertTrue(AppState.imagePath.matches(Environment.getExternalStorageDirectory() + "/Family Frames/Image_\\d+\\.jpg"));
        assertEquals(AppState.imagePath, MediaRows.rows.get(0).getAsString("_data"));
        Bitmap out = BitmapFactory.decodeFile(AppState.imagePath);
        // The mask keeps the top two bits of each channel, absorbing JPEG drift.
        int w = out.getWidth(), h = out.getHeight(), mask = 0xffc0c0c0;
        assertEquals(Color.BLUE & mask, out.getPixel(5, 5) & mask);
        assertEquals(Color.RED & mask, out.getPixel(w / 2, h / 2) & mask);
        // At h/4 the point is inside the clear hole but off the 30-pixel-tall photo band, so it
        // shows white.
        assertEquals(Color.WHITE & mask, out.getPixel(w / 2, h / 4) & mask);
        // The share screen shows exactly the saved picture.
        assertTrue(out.sameAs(((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgFinalView)).getDrawable()).getBitmap()));
    }

    @Test
    public void saveWithNoPhotoAsksForOne() {
        EditFrameActivity editor = openEditor(null, null);
        editor.findViewById(R.id.imgSave).performClick();
        assertEquals("Set a photo first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aFailedSaveSaysSoAndSharesNothing() throws Exception {
        // A plain file already holds the folder's name, so the save can't create its directory.
        new java.io.File(Environment.getExternalStorageDirectory(), "Family Frames").createNewFile(); // no folder can go there
        EditFrameActivity editor = openEditor(solid(100, 30, Color.RED), null);
        editor.findViewById(R.id.imgSave).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
