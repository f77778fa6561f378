/*
 * Builds the share text from the running package name, so the store link always matches the
 * installed app, and opens a chooser for a plain-text ACTION_SEND.
 */
package dl.family.frames.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shares this app's store link through the system chooser.
 */
class ShareAppClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ShareAppClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);
        // createChooser shows the app list every time, even if the user has set a default app for
        // sending text.
        activity.startActivity(Intent.createChooser(share, "Share app"));
    }
}
