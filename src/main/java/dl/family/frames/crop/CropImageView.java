/*
 * Adds a list of HighlightView boxes to the matrix image view. add appends a box, setImageMatrix
 * passes every matrix change on to each box, and onDraw paints the boxes after the picture.
 * onTouchEvent keeps the box being dragged and the last touch point between events, and turns each
 * move into a step in screen pixels for that box's handleMotion. A new picture clears the list, so
 * boxes must be added after the bitmap is set.
 */
package dl.family.frames.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The crop screen's picture with its crop boxes drawn over it. A touch on a box focuses it (so
 * the user picks one of several); dragging inside it moves it, dragging one of its edges resizes
 * it.
 */
public class CropImageView extends ImageViewTouchBase {
    public final ArrayList<HighlightView> highlightViews = new ArrayList<>();
    /**
     * The box the current gesture drives; null between gestures or when the touch missed every
     * box.
     */
    private HighlightView motionHighlight;
    /**
     * The GROW_* flags or MOVE that getHit returned on the down event.
     */
    private int motionEdge;
    /**
     * The last touch point, so each move sends only the step since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    /**
     * The boxes belong to the old picture, so a new one drops them; face detection adds new ones.
     */
    @Override
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        // Cleared before super runs, because super's setImageMatrix would otherwise remap the old
        // boxes.
        highlightViews.clear();
        super.setImageRotateBitmapResetBase(bitmap, resetSupp);
    }

    /**
     * The boxes follow the picture whenever its matrix changes.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        for (HighlightView hv : highlightViews) {
            hv.setMatrix(getImageMatrix());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so a second finger's down and up events match no
        // case; moves still use the first finger's point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first box hit takes the touch and the focus; the others lose it.
                for (HighlightView hv : highlightViews) {
                    int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        motionHighlight = hv;
                        motionEdge = edge;
                        lastX = event.getX();
                        lastY = event.getY();
                        for (HighlightView other : highlightViews) {
                            other.setFocused(other == hv);
                        }
                        invalidate();
                        // Stops at the first hit, so where boxes overlap, the one added earlier
                        // wins.
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the drag ends here; the box keeps its focus after the finger lifts.
                motionHighlight = null;
                break;
        }
        // Returning true claims every touch, so the view keeps getting the move and up events.
        return true;
    }
}
