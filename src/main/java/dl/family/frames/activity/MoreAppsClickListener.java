/*
 * Asks for confirmation before leaving for the shared more-apps link. The exit dialog's more
 * button makes the same call.
 */
package dl.family.frames.activity;

import android.view.View;

import dl.family.frames.utils.AppState;

class MoreAppsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MoreAppsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.showConfirmDialog(AppState.moreAppsUrl,"More Apps", "Do you want to redirect to our other apps?");
    }
}
