package dl.family.frames.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {

    @Before
    public void reset() {
        AppState.photoBitmap = AppState.currentBitmap = AppState.frameBitmap = null;
        AppState.imagePath = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Home -> Start -> the frame editor, then the photo editor and frame choice return these. */
    static EditFrameActivity openEditor(Bitmap photo, Bitmap frame) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlStart).performClick();
        EditFrameActivity editor = Robolectric.buildActivity(EditFrameActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppState.currentBitmap = photo;
        AppState.frameBitmap = frame;
        if (photo != null) editor.onActivityResult(11, Activity.RESULT_OK, null);
        if (frame != null) editor.onActivityResult(12, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Left, top, right, bottom of the pixels the view draws. */
    static int[] drawn(View v) {
        Bitmap b = solid(v.getWidth(), v.getHeight(), 0);
        v.draw(new Canvas(b));
        int[] box = {b.getWidth(), b.getHeight(), 0, 0};
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    box[0] = Math.min(box[0], x); box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x + 1); box[3] = Math.max(box[3], y + 1);
                }
        return box;
    }

    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static Bitmap frame() {
        Bitmap b = solid(400, 300, Color.BLUE);
        new Canvas(b).drawRect(40, 40, 360, 260, new Paint() {{ setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); }});
        return b;
    }

    @Test
    public void saveWritesFramedPhotoAndOpensShare() {
        EditFrameActivity editor = openEditor(solid(100, 30, Color.RED), frame());
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(android.provider.MediaStore.Images.ImageColumns.DATA, new File(Environment.getExternalStorageDirectory(), "Family Frames/x.jpg").getAbsolutePath());
        System.out.println("INSERT " + editor.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        editor.findViewById(R.id.imgSave).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Family Frames").listFiles();
        System.out.println(java.util.Arrays.toString(saved));
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        System.out.println(out.getWidth() + "x" + out.getHeight());
        for (int y = 0; y < out.getHeight(); y += 10) System.out.println(y + " " + Integer.toHexString(out.getPixel(5, y)) + " " + Integer.toHexString(out.getPixel(out.getWidth() / 2, y)));
        Intent next = shadowOf(editor).getNextStartedActivity();
        System.out.println(next + " " + ShadowToast.getTextOfLatestToast());
    }
}
