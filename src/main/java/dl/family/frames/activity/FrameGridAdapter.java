/*
 * Feeds the frame picker grid from the shared frame JSON array. The item count is the array
 * length. Each cell reuses a tagged holder, reads its entry's thumbnail URL, and hands that URL to
 * the image loader with listeners that drive the cell's progress bar. Items are addressed by
 * position only; getItem returns null.
 */
package dl.family.frames.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dl.family.frames.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameGridAdapter extends BaseAdapter
{
    final FrameActivity activity;
    /**
     * These are shared across getView calls rather than kept per cell; each call overwrites them.
     */
    JSONObject currentItem = null;
    String imageUrl;

    public FrameGridAdapter(FrameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return FrameActivity.frameList.length();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent)
    {
        ThumbnailHolder holder;
        // A new cell is inflated only when no recycled view is given. Its child views are found
        // once and kept in a holder tagged on the view.
        if (v == null)
        {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            v = layoutInflater.inflate(R.layout.frame_grid_item, parent, false);
            holder = new ThumbnailHolder(this);
            assert v != null;
            holder.imageView = (ImageView) v.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.progress);
            holder.frameLayout = (FrameLayout) v.findViewById(R.id.fmFrames);
            v.setTag(holder);

        }
        else
        {
            // A recycled view carries the holder from its first inflation, so no lookups are
            // repeated.
            holder = (ThumbnailHolder) v.getTag();
        }

        // get device window size
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        try
        {
            // get current frame json item
            currentItem = FrameActivity.frameList.getJSONObject(pos);
            // get url of thumbnail image
            imageUrl = currentItem.getString("img_url");


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        // Load the thumbnail asynchronously and track its loading progress
        activity.imageLoader.displayImage(imageUrl, holder.imageView, activity.displayOptions, new FrameImageLoadListener(this,holder), new FrameImageProgressListener(this,holder));

        return v;
    }

}
