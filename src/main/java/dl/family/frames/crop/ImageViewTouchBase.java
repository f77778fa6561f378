package dl.family.frames.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON: to be written in full.
public class ImageViewTouchBase extends ImageView {
    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
    }

    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
    }

    public float getScale() {
        return 1f;
    }

    public void center(boolean horizontal, boolean vertical) {
    }
}
