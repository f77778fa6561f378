package dl.family.frames.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Drives a grid item's progress bar from the image loader callbacks.
 */
class FrameImageLoadListener extends com.a.a.b.f.d {
    final FrameGridAdapter adapter;
    final ThumbnailHolder holder;

    FrameImageLoadListener(FrameGridAdapter adap, ThumbnailHolder h)
    {
        adapter = adap;
         holder = h;
    }

    @Override
    public void a(String imageUri, View view) {
        // The URI-and-view overload resets and shows the bar.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        // Hiding the bar on failure also lets the item be clicked.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Once hidden, FrameItemClickListener accepts clicks on this item.
        holder.progressBar.setVisibility(View.GONE);
    }
}
