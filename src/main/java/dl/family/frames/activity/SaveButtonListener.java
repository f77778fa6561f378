/*
 * Finishes editing from the save button. It hides both panels, then either writes the shared
 * current bitmap to storage or returns it to the calling screen, depending on the edit screen's
 * saveDirectly flag. With no current bitmap it only shows an image-not-found toast.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

class SaveButtonListener implements View.OnClickListener
{
    final EditPhotoActivity activity;

    SaveButtonListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.topPanel.setVisibility(View.GONE);
        activity.bottomPanel.setVisibility(View.GONE);
        if (AppState.currentBitmap != null)
        {
            if (activity.saveDirectly)
            {
                // Shown only when saveToSdCard saved the picture.
                if (activity.saveToSdCard(AppState.currentBitmap))
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_saveToSD), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The picture travels through shared state. The OK result carries an empty intent
                // and is set before the back call, so it is in place when the screen leaves.
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.onBackPressed();
            }
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
        }
    }
}
