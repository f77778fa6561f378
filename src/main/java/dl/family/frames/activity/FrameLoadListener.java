/*
 * Completes frame selection once the full frame image arrives. The bitmap goes into shared app
 * state, and the picker sets an OK result and goes back. If loading fails, the picker stays open
 * and shows the image-not-found toast.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

class FrameLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
    final FrameActivity activity;

    FrameLoadListener(FrameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // The bitmap is passed back through shared state, not the result intent, which carries no
        // extras.
        AppState.frameBitmap = loadedImage;
        // pass back the bitmap for frame
        Intent result = new Intent();
        // Set before the back call, so the result is in place if that call finishes the screen.
        activity.setResult(Activity.RESULT_OK, result);
        activity.onBackPressed();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
        super.onLoadingFailed(imageUri, view, failReason);
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_imgNotFoundNeedNet), Toast.LENGTH_SHORT).show();
    }

}
