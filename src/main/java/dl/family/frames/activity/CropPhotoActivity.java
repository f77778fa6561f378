/*
 * Runs the crop screen. onCreate reads the extras and wires the buttons to listener objects that
 * hold this activity. It then decodes the file on a worker thread and posts the bitmap through
 * handler in a BitmapUpdateRunnable. showBitmap sets the picture in imageView and starts
 * CropSyncRunnable on another thread. saveCrop then takes selectedHighlight, or the focused box
 * when multipleFaces is set, and writes that part of bitmap back to imagePath. bitmap,
 * selectedHighlight and multipleFaces are the state shared between these steps.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import dl.family.frames.R;
import dl.family.frames.crop.CropImageView;
import dl.family.frames.crop.HighlightView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen. It shows the picture at the "image-path" extra with a crop box for each face
 * found (else one in the middle), lets the user turn and flip the picture and move, resize and pick
 * the boxes, and writes the chosen box over that file. Extras "aspectX" and "aspectY", both
 * nonzero, fix the box's ratio.
 */
public class CropPhotoActivity extends Activity {
    Bitmap bitmap;
    CropImageView imageView;
    /**
     * Created during construction, so it posts to the thread that builds the activity, which is
     * the UI thread.
     */
    final Handler handler = new Handler();
    boolean circleCrop;
    /**
     * getInt gives 0 for a missing extra, so leaving either one out leaves the ratio free.
     */
    int aspectX, aspectY;
    boolean faceDetectionEnabled = true;
    /**
     * When true, saveCrop ignores selectedHighlight and looks for the focused box in imageView.
     */
    boolean multipleFaces;
    /**
     * The box saveCrop cuts when there is only one; while it is null nothing is saved.
     */
    HighlightView selectedHighlight;
    CropTask faceDetectionRunnable = new CropTask(this);
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageView = (CropImageView) findViewById(R.id.cropImage);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null for an intent with
        // none.
        imagePath = extras.getString("image-path");
        aspectX = extras.getInt("aspectX");
        aspectY = extras.getInt("aspectY");

        findViewById(R.id.btnCropCancel).setOnClickListener(new CancelCropListener(this));
        findViewById(R.id.btnCropDone).setOnClickListener(new CropConfirmListener(this));
        findViewById(R.id.btnRotateLeft).setOnClickListener(new RotateLeftListener(this));
        findViewById(R.id.btnRotateRight).setOnClickListener(new RotateRightListener(this));
        findViewById(R.id.btnFlip).setOnClickListener(new FlipHorizontalListener(this));

        // The file is read off the UI thread and shown back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // FaceDetector reads only RGB_565 pixels, and CropTask scales this bitmap as it is.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeFile gives null for a file it can't decode, and that null is posted as
                // well.
                handler.post(new BitmapUpdateRunnable(CropPhotoActivity.this,
                        BitmapFactory.decodeFile(imagePath, options)));
            }
        }).start();
    }

    /**
     * Shows the picture and starts face detection, which places the crop boxes. A file that could
     * not be read closes the screen with no result.
     */
    void showBitmap(Bitmap b) {
        if (b == null) {
            finish();
            return;
        }
        bitmap = b;
        // true drops any earlier scale and shift; through CropImageView's override it also clears
        // the old boxes.
        imageView.setImageBitmapResetBase(b, true);
        // CropSyncRunnable waits for the handler's thread, so it needs a thread of its own.
        new Thread(new CropSyncRunnable(this)).start();
    }

    /**
     * Writes the chosen box of the bitmap as a JPEG over the file at image-path and returns
     * RESULT_OK with image-path. With several boxes the one touched last is chosen; until one
     * is, nothing happens.
     */
    void saveCrop() throws IOException {
        // If several boxes were focused, the last in the list would win, but a touch in
        // CropImageView leaves only one focused.
        if (multipleFaces) {
            selectedHighlight = null;
            for (HighlightView hv : imageView.highlightViews) {
                if (hv.hasFocus()) {
                    selectedHighlight = hv;
                }
            }
        }
        if (selectedHighlight == null) {
            return;
        }
        Rect r = selectedHighlight.getCropRect();
        // cropRect stays within imageRect, so the cut fits as long as imageRect covers the whole
        // bitmap; e.g. a box (10,20)-(110,170) cuts a 100x150 bitmap.
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        // Opening the stream truncates the source file, so the crop replaces the original picture
        // at the same path.
        FileOutputStream out = new FileOutputStream(imagePath);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            // Closing in finally releases the file even if compress throws.
            out.close();
        }
        Intent result = new Intent();
        result.putExtra("image-path", imagePath);
        // RESULT_OK is set only after the file is written; an IOException skips this and reaches
        // the caller of saveCrop.
        setResult(RESULT_OK, result);
        finish();
    }
}
