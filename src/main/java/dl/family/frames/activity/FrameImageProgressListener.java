package dl.family.frames.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

// SKELETON: to be written in full.
class FrameImageProgressListener implements ImageLoadingProgressListener {
    FrameImageProgressListener(FrameGridAdapter adapter, ThumbnailHolder holder) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
