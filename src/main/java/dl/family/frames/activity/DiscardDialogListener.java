/*
 * Handles the picture-source choice in the frame editor. The first list item opens the gallery,
 * and any other index opens the camera.
 */
package dl.family.frames.activity;

import android.content.DialogInterface;

class DiscardDialogListener implements DialogInterface.OnClickListener
{
    final EditFrameActivity activity;

    DiscardDialogListener(EditFrameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index)
    {
        if(index == 0)
        {
            activity.openGallery();
        }
        else
        {
            activity.openCamera();
        }
    }
}
