/*
 * Holds a bitmap and passes it to the crop screen's showBitmap when run, packaging the display
 * step as a Runnable that can be posted to run later.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;

class BitmapUpdateRunnable implements Runnable
{
    final CropPhotoActivity activity;
    final Bitmap bitmap;

    BitmapUpdateRunnable(CropPhotoActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run()
    {
        activity.showBitmap(bitmap);
    }
}
