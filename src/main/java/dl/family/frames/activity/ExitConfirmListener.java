/*
 * Handles a two-way choice on the main screen. Index 0 picks an image from the gallery, and any
 * other index launches the camera.
 */
package dl.family.frames.activity;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index)
    {
        if(index==0)
        {
            activity.pickImageFromGallery();
        }
        else
        {
            activity.launchCamera();
        }
    }
}
