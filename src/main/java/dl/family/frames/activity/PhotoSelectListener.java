/*
 * Selects an entry of the edit screen's items array by the tapped position, and turns any failure
 * into a toast instead of a crash.
 */
package dl.family.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dl.family.frames.R;

class PhotoSelectListener implements AdapterView.OnItemClickListener
{
    final EditPhotoActivity activity;

    PhotoSelectListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
    {
        try
        {
            // An out-of-range index, any other exception or OutOfMemoryError from the selection
            // shows the went-wrong toast.
            activity.selectItem(activity.items[index]);
        }
        catch (Exception | OutOfMemoryError e)
        {
            // The screen stays open after this toast.
            Toast.makeText(activity, R.string.msg_wentWrong, Toast.LENGTH_SHORT).show();
        }
    }
}
