/*
 * Keeps one Matrix from bitmap pixels to view pixels: onSizeChanged sets it to a centred fit, each
 * touch move multiplies further change onto it, and onDraw paints the bitmap through it. The touch
 * fields hold the previous position, distance and angle, so each move applies only the change
 * since the last event.
 */
package dl.family.frames.math;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo inside the frame. It starts fitted and centred; one finger drags it, two fingers
 * zoom it by their distance and turn it by their angle.
 */
public class SandboxView extends View {

    private final Bitmap bitmap;
    private final Matrix transform = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the whole bitmap in the view, centred, keeping its aspect.
        transform.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, transform, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the pinch; without it the first two-finger move would scale and
                // turn against a stale distance and angle.
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger left on the screen carries on the drag from where it is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                // lastX and lastY are not updated during a pinch, so without this the next
                // one-finger move would jump by the whole way the fingers travelled.
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float newDistance = distance(event);
                    float newAngle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // Scaling and turning about the fingers' midpoint keeps the spot between them
                    // still; example: fingers moving from 100 to 150 pixels apart scale by 1.5.
                    transform.postScale(newDistance / lastDistance, newDistance / lastDistance, midX, midY);
                    transform.postRotate(newAngle - lastAngle, midX, midY);
                    lastDistance = newDistance;
                    lastAngle = newAngle;
                } else {
                    // Only the movement since the previous event is added, since earlier moves are
                    // already in the matrix.
                    transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // Only pointers 0 and 1 are measured, so a third finger has no effect.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
