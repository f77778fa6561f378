/*
 * Builds the view's image matrix from two parts. getProperBaseMatrix rebuilds baseMatrix from the
 * view and bitmap sizes, and getImageViewMatrix combines it with suppMatrix into displayMatrix,
 * which setImageMatrix applies. Setting a bitmap records it in bitmapDisplayed, and onLayout
 * repeats the fit on every layout, so a picture set before the view had a size still ends up
 * fitted. center changes only suppMatrix and leaves the fit alone.
 */
package dl.family.frames.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap through its own matrix: baseMatrix fits the whole bitmap into
 * the view, centred, and suppMatrix holds the scale and shift made on top of that. The image
 * matrix is baseMatrix followed by suppMatrix.
 */
public class ImageViewTouchBase extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * A scratch array for getScale, reused across calls.
     */
    private final float[] matrixValues = new float[9];
    /**
     * null until the first bitmap is set; onLayout and center do nothing until then.
     */
    private RotateBitmap bitmapDisplayed;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view's size, so it is made again once the size is known.
        if (bitmapDisplayed != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            // This goes through CropImageView's override, which moves the boxes along.
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
    }

    /**
     * Shows the bitmap fitted to the view; resetSupp also drops the scale and shift made so far.
     * Before the first layout the fit waits for onLayout.
     */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        bitmapDisplayed = bitmap;
        // The bitmap is set first so that the matrix below applies to the new drawable.
        setImageBitmap(bitmap.getBitmap());
        if (getWidth() > 0) {
            getProperBaseMatrix(bitmap, baseMatrix);
        } else {
            // Identity until onLayout knows the view's size.
            baseMatrix.reset();
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The scale of suppMatrix: 1 while the bitmap is shown at its fitted size.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads MSCALE_X alone; the shown code scales both axes alike, so it stands for both.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Shifts the bitmap on the chosen axes so that it is centred when smaller than the view, and
     * leaves no gap at an edge when larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            deltaY = centerDelta(rect.top, rect.bottom, getHeight());
        }
        if (horizontal) {
            deltaX = centerDelta(rect.left, rect.right, getWidth());
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private static float centerDelta(float start, float end, int viewSize) {
        if (end - start < viewSize) {
            // Smaller than the view, so it is centred: a 600 px picture starting at 100 in a 1000
            // px view shifts by (1000-600)/2-100 = 100.
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            // Larger, with a gap before its start, so it is pulled back to 0.
            return -start;
        } else if (end < viewSize) {
            // Larger, with a gap after its end, so its end is pushed out to the view's edge.
            return viewSize - end;
        }
        return 0;
    }

    /**
     * Scales the bitmap by the smaller of the view's width and height ratios and centres it.
     */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // The smaller ratio makes the whole bitmap fit: a 2000x1000 bitmap in a 1000x1000 view
        // scales by 0.5 to 1000x500, then shifts down by 250.
        float scale = Math.min(viewWidth / w, viewHeight / h);
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    private Matrix getImageViewMatrix() {
        // One Matrix is reused, so the returned object changes on the next call and must not be
        // kept.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }
}
