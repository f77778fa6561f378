/*
 * Opens the library screen from the main screen with an explicit intent. It uses startActivity, so
 * no result comes back.
 */
package dl.family.frames.activity;

import android.content.Intent;
import android.view.View;

class LibraryClickListener implements View.OnClickListener
{
    final MainActivity activity;

    LibraryClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(activity, LibraryActivity.class);
        activity.startActivity(i);
    }
}
