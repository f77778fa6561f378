/*
 * Dispatches the three exit-dialog buttons by view id. Yes dismisses the dialog and finishes the
 * main screen, no only dismisses it, and more opens the store confirmation for other apps.
 */
package dl.family.frames.activity;

import android.view.View;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

class DialogButtonsListener implements View.OnClickListener
{
    final MainActivity activity;

    DialogButtonsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cadbtnYes:
                activity.exitDialog.dismiss();
                activity.finish();
                break;
            case R.id.cadbtnNo:
                activity.exitDialog.dismiss();
                break;
            // The exit dialog is not dismissed on this path. A click on any view id other than
            // these three has no effect.
            case R.id.cadbtnMore:
                activity.showConfirmDialog(AppState.moreAppsUrl,"More Apps", "Do you want to redirect to our other apps?");
                break;
        }
    }
}
