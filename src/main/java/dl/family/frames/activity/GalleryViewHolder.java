/*
 * Holds one library grid cell and its thumbnail view, looked up once from R.id.img_rowgallery so
 * bindItem can load into it directly.
 */
package dl.family.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import dl.family.frames.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    final GalleryAdapter adapter;


    public GalleryViewHolder(GalleryAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        thumbnail = (ImageView) v.findViewById(R.id.img_rowgallery);


    }


}
