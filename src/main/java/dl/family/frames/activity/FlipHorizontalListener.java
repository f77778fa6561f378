/*
 * Mirrors the crop screen's picture left to right, shows it as a fresh image reset to base, and
 * runs face detection again so the highlights match the flipped content.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import dl.family.frames.crop.RotateBitmap;

class FlipHorizontalListener implements View.OnClickListener
{
    final CropPhotoActivity activity;

    FlipHorizontalListener(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Matrix matrix = new Matrix();
        // A scale of -1 on x and 1 on y mirrors horizontally; createBitmap applies it to the whole
        // bitmap without filtering.
        matrix.preScale(-1, 1);
        activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(), matrix, false);

        RotateBitmap rotateBitmap = new RotateBitmap(activity.bitmap);
        activity.imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
        activity.faceDetectionRunnable.run();
    }
}
