/*
 * Backs the library grid with a list of file paths and a set of selected positions. FileListTask
 * fills the paths; bindItem loads each thumbnail with Glide and attaches click and long-click
 * listeners that call back into LibraryActivity, which drives toggleSelection. Selection is keyed
 * by adapter position, not by path.
 */
package dl.family.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dl.family.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

    final LibraryActivity libraryActivity;
    List<String> paths = new ArrayList<>();
    /**
     * Only selected positions are stored; unselected ones are deleted, so size() equals the
     * selected count.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();


    public GalleryAdapter(LibraryActivity libraryActivity) {
        this.libraryActivity = libraryActivity;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateItem(parent, type);
    }

    public GalleryViewHolder inflateItem(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_grid_item, parent, false);

        return new GalleryViewHolder(this, view);
    }

    public void bindItem(final GalleryViewHolder holder, final int position) {
        // The cell's activated state mirrors the selection set on every bind.
        holder.itemView.setActivated(selected.get(position, false));
        File item = new File(paths.get(position));
        String path = item.getAbsolutePath();
        com.bumptech.glide.Glide.with(libraryActivity.getApplicationContext()).load("file://" + path).centerCrop().crossFade().placeholder(R.drawable.ic_stub).into(holder.thumbnail);
        // New listeners are attached on each bind; the click listener reads the holder's position
        // only when clicked.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this));

    }

    /**
     * Does not notify; FileListTask notifies once after the whole scan.
     */
    void addPath(String path) {
        paths.add(path);

    }

    void clearPaths() {
        paths.clear();
    }

    /**
     * Notifies only this removal, so rows after it shift down by one.
     */
    public void removeItem(int position) {
        paths.remove(position);

        notifyItemRemoved(position);


    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Toggle the selection state of an item.
     *
     * @param position Position of the item to toggle the selection state
     */

    public void toggleSelection(int position) {
        if (selected.get(position, false)) selected.delete(position);
        else selected.put(position, true);
        notifyItemChanged(position);

    }


    public void clearSelection() {
        selected.clear();
        // Rebinds every row so all activated states are reset.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<Integer>(selected.size());
        // SparseBooleanArray keeps keys sorted, so positions come out in ascending order.
        for (int i = 0; i < selected.size(); i++) {
            items.add(selected.keyAt(i));
        }
        return items;
    }


}
