/*
 * Plain holder for one FrameGridAdapter cell's frame layout, image and progress bar, plus its
 * owning adapter.
 */
package dl.family.frames.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ThumbnailHolder {
    FrameLayout frameLayout;
    ImageView imageView;
    ProgressBar progressBar;
    final FrameGridAdapter owner;

    ThumbnailHolder(FrameGridAdapter owner) {
        this.owner = owner;
    }
}
