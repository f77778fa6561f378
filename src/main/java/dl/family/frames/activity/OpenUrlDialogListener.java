/*
 * Opens the URL it was built with when the confirming dialog button is pressed. It uses a generic
 * view intent, so the system picks the app that handles it, and then dismisses the dialog.
 */
package dl.family.frames.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final String url;

    OpenUrlDialogListener(MainActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // With no installed app that can view the URL, nothing opens.
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Dismissal happens either way, so the dialog closes even when no app could open the link.
        dialog.dismiss();
    }
}
