/*
 * A single static helper that rotates a bitmap with a Matrix about its centre.
 */
package dl.family.frames.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns bitmaps for the crop screen's rotate buttons.
 */
public class BitmapRotator {

    /**
     * Returns a new bitmap turned clockwise by degrees (negative turns left). A quarter turn swaps
     * width and height, e.g. 200x100 becomes 100x200. The source is left as it is.
     */
    public static Bitmap rotate(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        // createBitmap places the rotated result at 0,0 and sizes it to fit, so the choice of
        // pivot does not change the output.
        m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        // filter true smooths the pixels when the angle is not a quarter turn.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }
}
