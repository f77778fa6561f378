/*
 * Leaves the crop screen without a result. The canceled code is set before finish so the caller
 * sees the crop as abandoned.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.view.View;

class CancelCropListener implements View.OnClickListener
{
    final CropPhotoActivity activity;

    CancelCropListener(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
