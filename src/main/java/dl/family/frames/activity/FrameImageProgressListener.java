/*
 * Feeds download progress for one grid cell into that cell's progress bar, as the percentage of
 * bytes read.
 */
package dl.family.frames.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Moves a grid cell's progress bar (0-100) as the loader downloads its thumbnail.
 */
class FrameImageProgressListener implements ImageLoadingProgressListener {
    final FrameGridAdapter adapter;
    /**
     * The holder of the cell this load was started for.
     */
    final ThumbnailHolder holder;

    FrameImageProgressListener(FrameGridAdapter adapter, ThumbnailHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * E.g. 512 of 2048 bytes sets the bar to 25.
     */
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // current and total are byte counts.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
