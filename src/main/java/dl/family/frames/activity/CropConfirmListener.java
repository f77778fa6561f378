/*
 * Confirms the crop by asking the crop screen to save it. If saving throws any exception, the
 * screen simply finishes and no error is shown.
 */
package dl.family.frames.activity;

import android.view.View;

class CropConfirmListener implements View.OnClickListener
{
    final CropPhotoActivity activity;

    CropConfirmListener(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        try
        {
            activity.saveCrop();
        }
        catch(Exception e)
        {
            activity.finish();
        }
    }
}
