package dl.family.frames.crop;

import android.graphics.Bitmap;

// SKELETON: to be written in full.
public class BitmapRotator {
    public static Bitmap rotate(Bitmap b, float degrees) {
        return b;
    }
}
