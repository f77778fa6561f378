/*
 * Sizes the frame editor's save area once its width is known. After the first layout it reads the
 * measured width, shows the m1 frame, and sets the height so the area keeps that frame's aspect
 * ratio.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import dl.family.frames.R;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final EditFrameActivity activity;

    LayoutSizeListener(EditFrameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        // Only needed for the first layout pass
        activity.saveLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        activity.targetWidth = activity.saveLayout.getMeasuredWidth();
        Bitmap frameImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m1);
        activity.frameImage.setImageResource(R.drawable.m1);
        // Integer math multiplies before dividing to keep precision. For example, width 720 with a
        // 600x800 frame gives 720*800/600 = 960.
        activity.saveLayout.getLayoutParams().height = activity.targetWidth*frameImage.getHeight()/frameImage.getWidth();
    }
}
