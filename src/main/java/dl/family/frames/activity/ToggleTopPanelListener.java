/*
 * Toggles the edit screen's top panel and always hides the bottom one, so at most one panel is
 * visible after a tap.
 */
package dl.family.frames.activity;

import android.view.View;

class ToggleTopPanelListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    ToggleTopPanelListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (activity.topPanel.getVisibility() == View.GONE)
        {
            activity.topPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.topPanel.setVisibility(View.GONE);
        }
        activity.bottomPanel.setVisibility(View.GONE);
    }
}
