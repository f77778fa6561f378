/*
 * Swaps a new bitmap into the crop view on the thread it is posted to, then releases the waiting
 * caller through the latch.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropPostRunnable implements Runnable
{
    final CropSyncRunnable owner;
    final Bitmap bitmap;
    final CountDownLatch latch;

    CropPostRunnable(CropSyncRunnable cropRunnable, Bitmap bitmap, CountDownLatch countDownLatch)
    {
        owner = cropRunnable;
        this.bitmap = bitmap;
        latch = countDownLatch;
    }

    public void run()
    {
        // Only a different, non-null bitmap replaces the current one, and the old one is recycled
        // only after the view already holds the new image.
        if (bitmap != owner.activity.bitmap && bitmap != null)
        {
            owner.activity.imageView.setImageBitmapResetBase(bitmap, true);
            owner.activity.bitmap.recycle();
            owner.activity.bitmap = bitmap;
        }
        if (owner.activity.imageView.getScale() == 1.0F)
        {
            owner.activity.imageView.center(true, true);
        }
        // Counted down last, so the waiting thread resumes only after the view update and centring
        // are done.
        latch.countDown();
    }
}
