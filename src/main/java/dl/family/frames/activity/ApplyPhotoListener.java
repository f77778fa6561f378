/*
 * Reverts the edit screen to the unfiltered picture. Both panels are hidden and, if an original
 * exists, it becomes the shared current bitmap and is shown again.
 */
package dl.family.frames.activity;

import android.view.View;

import dl.family.frames.utils.AppState;

class ApplyPhotoListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    ApplyPhotoListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.topPanel.setVisibility(View.GONE);
        activity.bottomPanel.setVisibility(View.GONE);
        // With no original the panels still close, but the image and the shared state stay as they
        // were.
        if (activity.originalBitmap != null)
        {
            AppState.currentBitmap = activity.originalBitmap;
            activity.imageView.setImageBitmap(AppState.currentBitmap);
        }
    }
}
