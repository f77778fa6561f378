/*
 * Opens the main screen's options when its button is tapped, by delegating to showOptions.
 */
package dl.family.frames.activity;

import android.view.View;

class ShowOptionsListener implements View.OnClickListener
{
    final MainActivity activity;

    ShowOptionsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.showOptions();
    }
}
