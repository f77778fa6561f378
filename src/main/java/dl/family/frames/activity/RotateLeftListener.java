/*
 * Rotates the crop screen's picture by -90 degrees, shows it as a fresh image reset to base, and
 * runs face detection again on the rotated picture.
 */
package dl.family.frames.activity;

import android.view.View;

import dl.family.frames.crop.BitmapRotator;
import dl.family.frames.crop.RotateBitmap;

class RotateLeftListener implements View.OnClickListener
{
    final CropPhotoActivity activity;

    RotateLeftListener(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // The field is replaced before detection runs, so the scan sees the rotated bitmap and not
        // the old one.
        activity.bitmap = BitmapRotator.rotate(activity.bitmap, -90F);
        RotateBitmap rotateBitmap = new RotateBitmap(activity.bitmap);
        activity.imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
        activity.faceDetectionRunnable.run();
    }
}
