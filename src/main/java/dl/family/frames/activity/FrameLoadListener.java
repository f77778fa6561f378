package dl.family.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

/**
 * Callback for a full frame image load, registered with the image loader.
 */
class FrameLoadListener extends com.a.a.b.f.d
{
    final FrameActivity activity;

    FrameLoadListener(FrameActivity acitvity)
    {
        this.activity = acitvity;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage)
    {
        // The bitmap goes back through AppState.frameBitmap; the result intent is empty.
        AppState.frameBitmap = loadedImage;
        // pass back the bitmap for frame
        Intent result = new Intent();
        activity.setResult(Activity.RESULT_OK, result);
        activity.onBackPressed();
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason)
    {
        super.a(imageUri, view, failReason);
        // Shown after the superclass handling.
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_imgNotFoundNeedNet), Toast.LENGTH_SHORT).show();
    }

}
