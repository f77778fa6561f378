/*
 * Holds one bitmap and hands back it and its size unchanged; width and height are read from the
 * bitmap on each call, not stored.
 */
package dl.family.frames.crop;

import android.graphics.Bitmap;

/**
 * A bitmap handed to ImageViewTouchBase. Any turn is already in its pixels (see BitmapRotator), so
 * it is shown as it is.
 */
public class RotateBitmap {
    private final Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
