/*
 * Click handler for library cells: outside selection mode it stores the tapped image's path in
 * AppState and opens ShareActivity, which reads that path; in selection mode it toggles the cell
 * through LibraryActivity.
 */
package dl.family.frames.activity;

import android.content.Intent;
import android.view.View;

import dl.family.frames.utils.AppState;

class ItemClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final GalleryViewHolder holder;

    ItemClickListener(GalleryAdapter adapter, GalleryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!adapter.libraryActivity.selectionMode) {
                // Indexes LibraryActivity.imagePaths, not the adapter's list; a position of -1 or
                // past the end throws and is caught below.
                AppState.imagePath = adapter.libraryActivity.imagePaths[holder.getAdapterPosition()];
                Intent shareIntent = new Intent(adapter.libraryActivity.getApplicationContext(), ShareActivity.class);
                adapter.libraryActivity.startActivity(shareIntent);

            } else {
                int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(v);
                adapter.libraryActivity.toggleSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
