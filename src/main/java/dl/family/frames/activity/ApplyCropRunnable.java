/*
 * Places crop highlights on the crop screen from a finished face scan. It adds one highlight per
 * detected face, or a centred square when none were found, then redraws the view and preselects a
 * lone highlight.
 */
package dl.family.frames.activity;

import android.widget.Toast;

class ApplyCropRunnable implements Runnable
{
    final CropTask cropWorker;

    ApplyCropRunnable(CropTask cropTask)
    {
        cropWorker = cropTask;
    }

    public void run()
    {
        // Set before any highlight is made, so the owner knows whether several faces compete for
        // selection.
        cropWorker.owner.multipleFaces = cropWorker.faceCount > 1;

        if (cropWorker.faceCount > 0)
        {
            for (int i = 0; i < cropWorker.faceCount; i++)
            {
                cropWorker.cropToFace(cropWorker.faces[i]);
            }
        }
        else
        {
            cropWorker.cropCenterSquare();
        }
        cropWorker.owner.imageView.invalidate();
        // With exactly one highlight it is focused at once; with several, none is chosen and the
        // user gets a hint toast instead.
        if (cropWorker.owner.imageView.highlightViews.size() == 1)
        {
            cropWorker.owner.selectedHighlight = cropWorker.owner.imageView.highlightViews.get(0);
            cropWorker.owner.selectedHighlight.setFocused(true);
        }
        if (cropWorker.faceCount > 1)
        {
            Toast.makeText(cropWorker.owner, "Multi face crop help", Toast.LENGTH_SHORT)
            .show();
        }
    }
}
