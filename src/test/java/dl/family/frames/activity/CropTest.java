/*
 * Drives the crop flow in Robolectric: a home or frame-editor screen opens a picker dialog, a fake
 * gallery or camera result comes back, the crop activity is built from the intent that screen
 * started, and its box, buttons and saved file are checked. No activity is really launched, so
 * helpers hand intents and results between activities by hand.
 */
package dl.family.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * Rewritten as a 200 by 100 picture before each test; it is the gallery pick and, in the box
     * test, both the crop's input and its output.
     */
    final File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");

    @Before
    public void setUp() throws Exception {
        AppState.editBitmap = AppState.photoBitmap = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        write(new FileOutputStream(png), 200, 100);
    }

    /** Red on the left half, blue on the right. */
    static void write(OutputStream out, int w, int h) throws IOException {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? Color.RED : Color.BLUE;
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Clicks the picker's item: 0 gallery, 1 camera. */
    static Intent pick(Activity a, int item) {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    CropPhotoActivity pickAndCrop(Activity a) throws Exception {
        // -1 is RESULT_OK; the data uri points at the file the gallery would return.
        shadowOf(a).receiveResult(pick(a, 0), -1, new Intent().setData(Uri.fromFile(png)));
        return crop(shadowOf(a).getNextStartedActivityForResult().intent);
    }

    static CropPhotoActivity crop(Intent i) throws Exception {
        return settle(Robolectric.buildActivity(CropPhotoActivity.class, i).setup().get(), 0);
    }

    /** Clicks the button, if any, and waits for the box. */
    static CropPhotoActivity settle(CropPhotoActivity c, int button) throws Exception {
        if (button != 0) c.findViewById(button).performClick();
        // Up to 300 rounds of idling and a 10 ms sleep, about three seconds; the loop ends quietly
        // on timeout and leaves the assertions to fail.
        for (int i = 0; i < 300 && c.imageView.highlightViews.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return c;
    }

    /** From bitmap point (x, y) by (dx, dy) bitmap pixels. */
    static void drag(CropPhotoActivity c, float x, float y, float dx, float dy) {
        float[] p = {x, y, x + dx, y + dy};
        // The image matrix turns bitmap points into view points, so dx and dy stay in bitmap
        // pixels whatever the zoom.
        c.imageView.getImageMatrix().mapPoints(p);
        // Actions 0, 2 and 1 are DOWN, MOVE and UP: down at the start point, then move and up at
        // the end point.
        for (int a : new int[]{0, 2, 1}) c.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p[a == 0 ? 0 : 2], p[a == 0 ? 1 : 3], 0));
    }

    static MainActivity home(int button) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return home;
    }

    static void finish(CropPhotoActivity c, int button, Activity caller) {
        c.findViewById(button).performClick();
        // Clearing first means a later getNextStartedActivity sees only what the result handler
        // starts.
        shadowOf(caller).clearNextStartedActivities();
        shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void frameEditorPhotoIsCroppedThenEdited() throws Exception {
        var home = home(R.id.rlStart);
        var ef = Robolectric.buildActivity(EditFrameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ef.findViewById(R.id.imgPhotoStick).performClick();
        var c = pickAndCrop(ef);
        // The default box on the 200 by 100 picture is 80 by 80 and centred: 60 = (200 - 80) / 2
        // and 10 = (100 - 80) / 2.
        assertEquals(new Rect(60, 10, 140, 90), c.selectedHighlight.getCropRect());
        // Turning right puts the blue right half at the bottom of the 100 by 200 bitmap, turning
        // left brings it back to the right, and flipping moves it to the left.
        assertEquals(Color.BLUE, settle(c, R.id.btnRotateRight).bitmap.getPixel(50, 150));
        assertEquals(Color.BLUE, settle(c, R.id.btnRotateLeft).bitmap.getPixel(150, 50));
        assertEquals(Color.BLUE, settle(c, R.id.btnFlip).bitmap.getPixel(10, 50));
        // A drag from the box centre moves it 20 pixels left; the next drag from its right edge by
        // 500 stops at the image edge, 200.
        drag(c, 100, 50, -20, 0);
        assertEquals(new Rect(40, 10, 120, 90), c.selectedHighlight.getCropRect());
        drag(c, 120, 50, 500, 0);
        assertEquals(new Rect(40, 10, 200, 90), c.selectedHighlight.getCropRect());
        finish(c, R.id.btnCropDone, ef);
        // The saved crop is as wide as the final box: 200 - 40 = 160.
        assertEquals(160, BitmapFactory.decodeFile(c.getIntent().getStringExtra("image-path")).getWidth());
        assertEquals(EditPhotoActivity.class.getName(), shadowOf(ef).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEditorCropsCameraThenGalleryPhotoWithOrWithoutStorage() throws Exception {
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            var home = home(R.id.rlEditor);
            Intent camera = pick(home, 1);
            // The test plays the camera by writing a 60 by 40 picture to the uri the intent names,
            // then returns OK with null data.
            write(home.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 60, 40);
            shadowOf(home).receiveResult(camera, -1, null);
            var c = crop(shadowOf(home).getNextStartedActivityForResult().intent);
            assertEquals(60, c.bitmap.getWidth());
            finish(c, R.id.btnCropCancel, home);
            assertNull(shadowOf(home).getNextStartedActivity());
            finish(pickAndCrop(home), R.id.btnCropDone, home);
            assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("KEY_EDITOR", false));
        }
    }

    static FaceDetector.Face face(float at, float eyes) {
        var f = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ReflectionHelpers.ClassParameter.from(FaceDetector.class, null));
        for (String field : new String[]{"mMidPointX", "mMidPointY", "mEyesDist"})
            ReflectionHelpers.setField(f, field, field.equals("mEyesDist") ? eyes : at);
        return f;
    }

    @Test
    public void boxesFitAspectStayInImageAndFollowFaces() throws Exception {
        write(new FileOutputStream(png), 1000, 800);
        var c = crop(new Intent().putExtra("image-path", png.getPath()).putExtra("aspectX", 4).putExtra("aspectY", 3));
        // The 4:3 box is 640 by 480, centred in 1000 by 800: 180 = (1000 - 640) / 2 and 160 = (800
        // - 480) / 2.
        assertEquals(new Rect(180, 160, 820, 640), c.selectedHighlight.getCropRect());
        drag(c, 500, 400, -2000, 2000);
        // A far drag down and left keeps the box's size and stops it at the left and bottom edges.
        assertEquals(new Rect(0, 320, 640, 800), c.selectedHighlight.getCropRect());
        // A box per face, cut to fit at the corner; a tap picks one.
        CropTask t = c.faceDetectionRunnable;
        t.faces = new FaceDetector.Face[]{face(50, 40), face(400, 20)};
        t.faceCount = 2;
        t.scale = 1;
        c.imageView.highlightViews.clear();
        new ApplyCropRunnable(t).run();
        assertEquals(new Rect(0, 0, 100, 100), c.imageView.highlightViews.get(0).getCropRect());
        // A zero-length drag is a tap at (400, 400), the second face's midpoint.
        drag(c, 400, 400, 0, 0);
        c.findViewById(R.id.btnCropDone).performClick();
        // The result is written over the input path, so decoding png reads the crop, 80 pixels
        // wide.
        assertEquals(80, BitmapFactory.decodeFile(png.getPath()).getWidth());
    }

    @Test
    public void cameraGetsTheTempFileWhoseFolderCouldNotBeMadeAtLaunch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        assertTrue(card.delete() && card.createNewFile()); // not writable at launch, as before the permission
        var home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card becomes a folder again only after launch, so the temp folder must be made when
        // the camera is picked.
        assertTrue(card.delete() && card.mkdir());
        home.findViewById(R.id.rlEditor).performClick();
        File temp = new File(card, ".Family Frames/temp_photo.jpg");
        assertEquals(Uri.fromFile(temp), pick(home, 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(temp.getParentFile().isDirectory());
    }
}
