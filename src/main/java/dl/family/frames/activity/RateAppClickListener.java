/*
 * Builds a store link for this app's own package and asks the user, through the main screen's
 * confirm dialog, whether to open it to rate the app.
 */
package dl.family.frames.activity;

import android.view.View;

class RateAppClickListener implements View.OnClickListener
{
    final MainActivity activity;

    RateAppClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Read at run time, so the link follows the installed package name.
        String app_package = activity.getPackageName();
        String url = "https://play.google.com/store/apps/details?id="+app_package;
        activity.showConfirmDialog(url, "Rate this app", "If you enjoy using this app. would you like to taking a moment to rate it? It won't take more then a minute. Thank you for your support!");
    }
}
