/*
 * Toggles the edit screen's bottom panel and always hides the top one, so at most one panel is
 * visible after a tap.
 */
package dl.family.frames.activity;

import android.view.View;

class ToggleBottomPanelListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    ToggleBottomPanelListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (activity.bottomPanel.getVisibility() == View.GONE)
        {
            activity.bottomPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.bottomPanel.setVisibility(View.GONE);
        }
        activity.topPanel.setVisibility(View.GONE);
    }
}
