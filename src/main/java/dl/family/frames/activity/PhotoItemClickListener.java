/*
 * Forwards a tap in the effect list to the edit screen's selectEffect, passing the tapped position
 * as the effect index.
 */
package dl.family.frames.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final EditPhotoActivity activity;

    PhotoItemClickListener(EditPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
    {
        activity.selectEffect(index);
    }
}
