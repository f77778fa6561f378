/*
 * Closes the share screen on click by finishing it, with no result set here.
 */
package dl.family.frames.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    CloseClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
