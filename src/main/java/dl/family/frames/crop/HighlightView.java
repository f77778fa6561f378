/*
 * Keeps one crop box in bitmap coordinates together with its screen copy. setup stores the image
 * bounds, the starting box and the matrix. Every change to the box or the matrix goes through
 * invalidate, which maps cropRect to drawRect and redraws the owning view. A touch works in two
 * steps: getHit classifies a screen point against drawRect into edge flags, then handleMotion maps
 * each finger step back to bitmap pixels through the inverted matrix before moveBy or growBy
 * changes cropRect. setup must run before any other call, because the other methods read cropRect,
 * imageRect and drawRect.
 */
package dl.family.frames.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop box over the picture. cropRect is in bitmap pixels and always lies within imageRect;
 * drawRect is the same box on the screen, mapped through the image view's matrix.
 */
public class HighlightView {
    /**
     * Bit flags, so edges combine: the top-left corner is GROW_LEFT_EDGE | GROW_TOP_EDGE = 2 | 8 =
     * 10.
     */
    public static final int GROW_NONE = 0;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;
    /** The smallest side a resize leaves, in bitmap pixels. */
    private static final float MIN_SIZE = 25F;

    private final View view;
    /**
     * Maps bitmap pixels to the screen; it is filled with set, so later changes to the caller's
     * matrix don't reach it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A half-transparent dark gray laid over everything outside the focused box.
     */
    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private Rect imageRect;
    private RectF cropRect;
    private Rect drawRect;
    /**
     * Changes only the drawn shape; getCropRect still returns a rectangle.
     */
    private boolean circle;
    private boolean maintainAspectRatio;
    /**
     * The box's width over its height when setup ran, e.g. 1.5 for 300x200.
     */
    private float initialAspectRatio;
    private boolean focused;

    public HighlightView(View view) {
        this.view = view;
        focusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setAntiAlias(true);
    }

    /**
     * m maps bitmap pixels to the screen; imageRect is the whole bitmap and cropRect the starting
     * box, both in bitmap pixels. With maintainAspectRatio a resize keeps cropRect's ratio.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        matrix.set(m);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        initialAspectRatio = cropRect.width() / cropRect.height();
        // drawRect must exist before getHit or draw runs.
        drawRect = computeLayout();
    }

    public void setFocused(boolean f) {
        focused = f;
    }

    public boolean hasFocus() {
        return focused;
    }

    /**
     * The box in bitmap pixels, for cutting it out of the bitmap.
     */
    public Rect getCropRect() {
        // The casts drop the fraction, e.g. a left of 10.7 becomes 10 and a right of 110.2 becomes
        // 110.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * Follows a new image matrix, e.g. after the view is laid out.
     */
    void setMatrix(Matrix m) {
        matrix.set(m);
        invalidate();
    }

    /**
     * Dims the picture outside the box while it is focused, then outlines the box.
     */
    void draw(Canvas canvas) {
        Path box = new Path();
        if (circle) {
            // The oval is inscribed in drawRect.
            box.addOval(new RectF(drawRect), Path.Direction.CW);
        } else {
            box.addRect(new RectF(drawRect), Path.Direction.CW);
        }
        if (focused) {
            Path outside = new Path();
            // EVEN_ODD makes the box a hole in the view-sized rectangle, so only the outside is
            // dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
            outside.addPath(box);
            canvas.drawPath(outside, focusPaint);
        }
        outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
        canvas.drawPath(box, outlinePaint);
    }

    /**
     * Which part of the box a touch at (x, y) on the screen takes: the edges within 20 dp of it
     * (GROW_* flags, two at a corner), else MOVE inside the box, else GROW_NONE.
     */
    int getHit(float x, float y) {
        Rect r = drawRect;
        // The touch margin scales with density, e.g. 40 px at density 2.0.
        float hysteresis = 20F * view.getResources().getDisplayMetrics().density;
        // These band checks stop an edge from catching touches far along its line, beyond the
        // box's corners.
        boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
        boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
        int edge = GROW_NONE;
        if (verticalCheck && Math.abs(r.left - x) < hysteresis) {
            edge |= GROW_LEFT_EDGE;
        }
        if (verticalCheck && Math.abs(r.right - x) < hysteresis) {
            edge |= GROW_RIGHT_EDGE;
        }
        if (horizCheck && Math.abs(r.top - y) < hysteresis) {
            edge |= GROW_TOP_EDGE;
        }
        if (horizCheck && Math.abs(r.bottom - y) < hysteresis) {
            edge |= GROW_BOTTOM_EDGE;
        }
        // A point near an edge resizes even when it is inside the box, so a box smaller than twice
        // the margin has no MOVE area left.
        if (edge == GROW_NONE && r.contains((int) x, (int) y)) {
            edge = MOVE;
        }
        return edge;
    }

    /**
     * Moves or resizes the box by a finger step of (dx, dy) screen pixels, as getHit decided.
     */
    void handleMotion(int edge, float dx, float dy) {
        Matrix inverse = new Matrix();
        // The inverse maps screen pixels back to bitmap pixels.
        matrix.invert(inverse);
        float[] delta = {dx, dy};
        // mapVectors ignores translation, so only the scale applies: at scale 2, a 10 px finger
        // step is 5 bitmap pixels.
        inverse.mapVectors(delta);
        if (edge == MOVE) {
            moveBy(delta[0], delta[1]);
        } else {
            growBy(edge, delta[0], delta[1]);
        }
    }

    /**
     * Moves the box by (dx, dy) bitmap pixels; a box pushed past an edge of the image stops there.
     */
    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushes the box back if its left or top has gone before the image.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        // Pulls it back from the right and bottom, e.g. in an image 0..1000 wide a box at
        // 950..1050 shifts left by 50 to 900..1000.
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        invalidate();
    }

    /**
     * Moves the given edges by (dx, dy) bitmap pixels. With a fixed aspect the dragged width (or
     * height) sets the other side, about the box's middle. An edge dragged past the image stops at
     * it; with a fixed aspect such a step is refused, so the ratio stays. Sides under MIN_SIZE
     * are refused too.
     */
    private void growBy(int edge, float dx, float dy) {
        RectF r = new RectF(cropRect);
        if ((edge & GROW_LEFT_EDGE) != 0) {
            r.left += dx;
        }
        if ((edge & GROW_RIGHT_EDGE) != 0) {
            r.right += dx;
        }
        if ((edge & GROW_TOP_EDGE) != 0) {
            r.top += dy;
        }
        if ((edge & GROW_BOTTOM_EDGE) != 0) {
            r.bottom += dy;
        }
        if (maintainAspectRatio) {
            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0) {
                // The new width sets the height about the old middle: a width of 300 at ratio 1.5
                // gives a height of 200.
                float height = r.width() / initialAspectRatio;
                r.top = cropRect.centerY() - height / 2;
                r.bottom = r.top + height;
            } else {
                // Only top or bottom edges were dragged, so the new height sets the width.
                float width = r.height() * initialAspectRatio;
                r.left = cropRect.centerX() - width / 2;
                r.right = r.left + width;
            }
        }
        // The whole step is dropped and the box stays as it was.
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
            return;
        }
        // contains counts the borders, so a box touching the image edge passes.
        if (!new RectF(imageRect).contains(r)) {
            if (maintainAspectRatio) {
                return;
            }
            // Clips r to the image, e.g. a right edge at 1030 in a 1000-wide image becomes 1000.
            r.intersect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        }
        cropRect.set(r);
        invalidate();
    }

    /**
     * Maps cropRect to the screen again and redraws the view.
     */
    void invalidate() {
        drawRect = computeLayout();
        view.invalidate();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        // mapRect gives the bounds of the mapped box, which match the box while the matrix only
        // scales and shifts.
        matrix.mapRect(r);
        // Rounded to whole pixels for hit tests and drawing.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
