/*
 * Long press enters selection mode: hides normalLayout, shows selectionLayout and selects the
 * pressed cell.
 */
package dl.family.frames.activity;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final GalleryAdapter adapter;

    ItemLongClickListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.libraryActivity.selectionMode = true;
        adapter.libraryActivity.normalLayout.setVisibility(View.GONE);
        adapter.libraryActivity.selectionLayout.setVisibility(View.VISIBLE);
        int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(v);
        adapter.libraryActivity.toggleSelection(position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
