/*
 * Start button handler: clears any edited bitmap and resets the frame index to 0, then requests
 * permissions, whose grant opens EditFrameActivity through MainActivity.
 */
package dl.family.frames.activity;

import android.view.View;

import dl.family.frames.utils.AppState;

class StartClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.editBitmap = null;
        AppState.frameIndex = 0;
        activity.requestFramePermissions();
    }
}
