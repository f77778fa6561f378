package dl.family.frames.activity;

import android.graphics.Bitmap;

/**
 * Wraps showBitmap so it can be posted to another thread.
 */
class BitmapUpdateRunnable implements Runnable
{
    final CropPhotoActivity activity;
    final Bitmap bitmap;

    BitmapUpdateRunnable(CropPhotoActivity cZCropImage, Bitmap bitmap1)
    {
        activity = cZCropImage;
        bitmap = bitmap1;
    }

    public void run()
    {
        activity.showBitmap(bitmap);
    }
}
