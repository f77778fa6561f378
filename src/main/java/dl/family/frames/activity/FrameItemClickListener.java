/*
 * Lets a frame be chosen only once its thumbnail has finished loading. A tap on a cell that is
 * still loading gets a please-wait toast.
 */
package dl.family.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import dl.family.frames.R;

class FrameItemClickListener implements AdapterView.OnItemClickListener
{
    final FrameActivity activity;

    FrameItemClickListener(FrameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        // The bar is looked up in the tapped cell, so the check applies to that cell alone.
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // FrameImageLoadListener hides the bar when loading ends, whether it worked or failed.
        if (progressBar.getVisibility() == View.GONE)
        {
            activity.selectFrame(pos);
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.msg_pleasewait), Toast.LENGTH_SHORT).show();
        }
    }
}
