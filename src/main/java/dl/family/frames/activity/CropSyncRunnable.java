/*
 * Runs the crop screen's face scan only after the view has been refreshed on the handler's thread.
 * It posts a CropPostRunnable with the current bitmap and blocks on a one-count latch until that
 * runnable has run.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropSyncRunnable implements Runnable
{
    final CropPhotoActivity activity;

    CropSyncRunnable(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Bitmap bitmap = activity.bitmap;
        // Update the view on the handler's thread and wait until that is done
        activity.handler.post(new CropPostRunnable(this, bitmap, countDownLatch));
        try
        {
            // This must not run on the handler's own thread: there the posted update could never
            // run, and this call would wait forever.
            countDownLatch.await();
        }
        catch(InterruptedException e)
        {
            // An interrupt while waiting is rethrown unchecked, so the face scan is skipped.
            throw new RuntimeException(e);
        }
        activity.faceDetectionRunnable.run();
    }
}
