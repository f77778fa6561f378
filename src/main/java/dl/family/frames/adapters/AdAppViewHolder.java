/*
 * Caches one ad-list row's four views for reuse when recycling, and holds its owning adapter.
 */
package dl.family.frames.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class AdAppViewHolder {
    TextView title;
    TextView packageName;
    ImageView installButton;
    ImageView logo;
    final AdAppListAdapter adapter;

    AdAppViewHolder(AdAppListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
