package dl.family.frames.crop;

import android.graphics.Bitmap;

// SKELETON: to be written in full.
public class RotateBitmap {
    public RotateBitmap(Bitmap bitmap) {
    }
}
