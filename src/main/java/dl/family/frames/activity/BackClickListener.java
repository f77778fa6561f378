/*
 * Routes the back-arrow button on the photo edit screen to the activity's own back handling, so
 * both paths behave the same.
 */
package dl.family.frames.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    BackClickListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
