package dl.family.frames.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Looks up the clicked position in items and selects that item.
 */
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
            // An out-of-range index, any other exception or OutOfMemoryError from the selection is
            // swallowed here.
            activity.selectItem(activity.items[index]);
        }
        catch (Exception e) {}
        catch (OutOfMemoryError e) {}
    }
}
