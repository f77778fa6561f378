/*
 * Shares an image to a target app in the background behind a modal progress dialog. The package
 * name passed to execute goes to the share screen's shareToPackage, and the status string it
 * returns decides which toast, if any, is shown afterwards. Any exception during sharing is logged
 * and reported as the status false.
 */
package dl.family.frames.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import dl.family.frames.R;

class ImageSetTask extends AsyncTask<String, String, String>
{
    final ShareActivity activity;

    ImageSetTask(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(final String... params)
    {
        return shareImage(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // A new non-cancelable dialog is stored on the activity so that showResult can close it
        // later.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    /**
     * Only the first argument is used. Calling with no arguments throws inside the try, and the
     * status stays false.
     */
    protected String shareImage(String... params)
    {
        String result = "false";
        try
        {
            result = activity.shareToPackage(params[0]);
        }
        catch (Exception e)
        {
            Log.d("ImageSetAsyncTask", "" + e);
        }

        return result;
    }

    /**
     * Maps the status string to a message in two steps. false gives the went-wrong toast,
     * not_installed names the share target, and image_null reports that no image was found; any
     * other status shows no toast. A null status makes the string switch throw, and the catch
     * turns that into the went-wrong toast.
     */
    protected void showResult(String result)
    {
        int result_id = -1;
        try
        {
            switch (result)
            {
                case "false":
                    result_id = 2;
                    break;
                case "not_installed":
                    result_id = 1;
                    break;
                case "image_null":
                    result_id = 0;
                    break;
            }

            switch (result_id)
            {
                case 0:
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The share target's name is placed before the not-installed text.
                    Toast.makeText(activity.getApplicationContext(), activity.shareTarget + " " + activity.getString(R.string.msg_notInstalled), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }

        // Reached after both the normal path and the error path.
        if (activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
}
