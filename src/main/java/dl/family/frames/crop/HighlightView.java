package dl.family.frames.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

// SKELETON: to be written in full.
public class HighlightView {
    public HighlightView(View context) {
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
    }

    public void setFocused(boolean f) {
    }
}
