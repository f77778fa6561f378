/*
 * Shows a grid cell's progress bar while its thumbnail loads and hides it when loading ends,
 * whether it succeeded or failed. The bar's visibility is what the grid's click handler checks
 * before a frame can be chosen.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;
import android.view.View;

class FrameImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FrameGridAdapter adapter;
    final ThumbnailHolder holder;

    FrameImageLoadListener(FrameGridAdapter adapter, ThumbnailHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Reset to zero so a recycled cell does not start from the previous load's progress.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
