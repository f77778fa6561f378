package dl.family.frames.math;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written in full.
public class SandboxView extends View {
    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
    }
}
