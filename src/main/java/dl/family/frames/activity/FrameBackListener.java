/*
 * Sends a back-button tap on the frame picker to the activity's own back handling.
 */
package dl.family.frames.activity;

import android.view.View;

class FrameBackListener implements View.OnClickListener
{
    final FrameActivity activity;

    FrameBackListener(FrameActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
