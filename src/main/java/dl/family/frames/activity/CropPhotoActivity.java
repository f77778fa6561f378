package dl.family.frames.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import dl.family.frames.crop.CropImageView;
import dl.family.frames.crop.HighlightView;

// SKELETON: to be written in full.
public class CropPhotoActivity extends Activity {
    Bitmap bitmap;
    CropImageView imageView;
    final Handler handler = new Handler();
    boolean circleCrop;
    int aspectX, aspectY;
    boolean faceDetectionEnabled = true;
    boolean multipleFaces;
    HighlightView selectedHighlight;
    CropTask faceDetectionRunnable = new CropTask(this);

    void showBitmap(Bitmap b) {
    }

    void saveCrop() {
    }
}
