package dl.family.frames.crop;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

// SKELETON: to be written in full.
public class CropImageView extends ImageViewTouchBase {
    public final ArrayList<HighlightView> highlightViews = new ArrayList<>();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
    }
}
