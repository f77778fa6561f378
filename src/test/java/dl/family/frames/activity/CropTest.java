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
    final File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");

    @Before
    public void setUp() throws IOException {
        AppState.editBitmap = AppState.photoBitmap = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        write(new FileOutputStream(png), 200, 100);
    }

    /** A w x h PNG, red on the left half, blue on the right. */
    static void write(OutputStream out, int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(b);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Clicks the picker's item (0 gallery, 1 camera). */
    static Intent pick(Activity a, int item) {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks the PNG in the gallery; the caller starts the crop screen on its copy. */
    CropPhotoActivity pickAndCrop(Activity a) throws InterruptedException {
        shadowOf(a).receiveResult(pick(a, 0), -1, new Intent().setData(Uri.fromFile(png)));
        return crop(shadowOf(a).getNextStartedActivityForResult().intent);
    }

    static CropPhotoActivity crop(Intent i) throws InterruptedException {
        return settle(Robolectric.buildActivity(CropPhotoActivity.class, i).setup().get(), 0);
    }

    /** Clicks the button (if any) and waits until a box is placed. */
    static CropPhotoActivity settle(CropPhotoActivity c, int button) throws InterruptedException {
        if (button != 0) c.findViewById(button).performClick();
        for (int i = 0; i < 300 && c.selectedHighlight == null | c.imageView.highlightViews.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return c;
    }

    /** Drags a finger from bitmap point (x, y) by (dx, dy) bitmap pixels. */
    static void drag(CropPhotoActivity c, float x, float y, float dx, float dy) {
        float[] p = {x, y, x + dx, y + dy};
        c.imageView.getImageMatrix().mapPoints(p);
        for (int a = 0; a < 3; a++) c.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p[a == 0 ? 0 : 2], p[a == 0 ? 1 : 3], 0));
    }

    /** Presses the button and hands the result back to the caller. */
    static void finish(CropPhotoActivity c, int button, Activity caller) {
        c.findViewById(button).performClick();
        shadowOf(caller).clearNextStartedActivities();
        shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void frameEditorPhotoIsCroppedThenEdited() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlStart).performClick();
        Activity ef = Robolectric.buildActivity(EditFrameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ef.findViewById(R.id.imgPhotoStick).performClick();
        CropPhotoActivity c = pickAndCrop(ef);
        assertEquals(new Rect(60, 10, 140, 90), c.selectedHighlight.getCropRect());
        assertEquals(Color.RED, settle(c, R.id.btnRotateRight).bitmap.getPixel(50, 10));
        assertEquals(Color.RED, settle(c, R.id.btnRotateLeft).bitmap.getPixel(10, 50));
        assertEquals(Color.BLUE, settle(c, R.id.btnFlip).bitmap.getPixel(10, 50));
        drag(c, 100, 50, -20, 0);
        assertEquals(new Rect(40, 10, 120, 90), c.selectedHighlight.getCropRect());
        finish(c, R.id.btnCropDone, ef);
        assertEquals(80, BitmapFactory.decodeFile(png.getParent() + "/../files/.Family Frames/temp_photo.jpg").getWidth());
        assertEquals(EditPhotoActivity.class.getName(), shadowOf(ef).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEditorCancelsThenCrops() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlEditor).performClick();
        finish(pickAndCrop(home), R.id.btnCropCancel, home);
        assertNull(shadowOf(home).getNextStartedActivity());
        finish(pickAndCrop(home), R.id.btnCropDone, home);
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("KEY_EDITOR", false));
        assertEquals(80, AppState.editBitmap.getWidth());
    }

    @Test
    public void cameraPhotoIsCroppedWithOrWithoutStorage() throws Exception {
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.rlEditor).performClick();
            Intent camera = pick(home, 1);
            write(home.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 60, 40);
            shadowOf(home).receiveResult(camera, -1, null);
            assertEquals(60, crop(shadowOf(home).getNextStartedActivityForResult().intent).bitmap.getWidth());
        }
    }

    static FaceDetector.Face face(float at, float eyes) {
        FaceDetector.Face f = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                ReflectionHelpers.ClassParameter.from(FaceDetector.class, null));
        for (String field : new String[]{"mMidPointX", "mMidPointY", "mEyesDist"})
            ReflectionHelpers.setField(f, field, field.equals("mEyesDist") ? eyes : at);
        return f;
    }

    @Test
    public void boxesKeepAspectStayInImageAndFollowFaces() throws Exception {
        write(new FileOutputStream(png), 1000, 800);
        CropPhotoActivity c = crop(new Intent().putExtra("image-path", png.getPath()).putExtra("aspectX", 4).putExtra("aspectY", 3));
        assertEquals(new Rect(180, 160, 820, 640), c.selectedHighlight.getCropRect());
        drag(c, 820, 400, 100, 0);
        Rect r = c.selectedHighlight.getCropRect();
        assertEquals(4 / 3f, r.width() / (float) r.height(), 0.01);
        drag(c, 500, 400, -2000, 2000);
        assertEquals(new Rect(0, 800 - r.height(), r.width(), 800), c.selectedHighlight.getCropRect());
        // A box per face, the one at the corner cut to fit; a tap picks the one to save.
        CropTask t = c.faceDetectionRunnable;
        t.faces = new FaceDetector.Face[]{face(50, 40), face(400, 20)};
        t.faceCount = 2;
        t.scale = 1;
        c.imageView.highlightViews.clear();
        new ApplyCropRunnable(t).run();
        assertEquals(new Rect(0, 0, 100, 100), c.imageView.highlightViews.get(0).getCropRect());
        drag(c, 400, 400, 0, 0);
        c.findViewById(R.id.btnCropDone).performClick();
        assertEquals(80, BitmapFactory.decodeFile(png.getPath()).getWidth());
    }
}
