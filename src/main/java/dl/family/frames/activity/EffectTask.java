/*
 * Applies one numbered photo effect off the UI thread and shows the result. A progress dialog
 * opens before the work starts, the chosen filter runs in the background on the edit screen's
 * original bitmap, and on completion the result becomes the shared current bitmap. Each run starts
 * from the original, so effects replace one another rather than stacking. The background step
 * writes the activity's effectBitmap field and the completion step reads it, so that field is the
 * hand-off between the two threads.
 */
package dl.family.frames.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

class EffectTask extends AsyncTask<Void, Void, Void>
{
    final EditPhotoActivity activity;

    /**
     * Effect number picked on the edit screen, from 1 to 29. Any other value matches no case and
     * leaves effectBitmap as it was.
     */
    int effectId;


    public EffectTask(EditPhotoActivity editPhotoScreen, int type)
    {
        activity = editPhotoScreen;
        effectId = type;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Shown on the UI thread before the background work starts; showEffectResult closes it.
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return applyEffect(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showEffectResult(result);
    }

    /**
     * Maps the effect number to one filter call with fixed arguments. The result is stored on the
     * activity, and nothing is returned. For example, 9 and 10 both reduce colour depth, with 64
     * and 32 as the argument.
     */
    protected Void applyEffect(Void... params)
    {
        switch (effectId)
        {
            case 1:
                activity.effectBitmap = activity.effects.invert(activity.originalBitmap);
                break;
            // Cases 2 to 4 call the same channel boost with channel numbers 1, 2 and 3. The third
            // uses a factor of 3, where the first two use 1.
            case 2:
                activity.effectBitmap = activity.effects.boostChannel(activity.originalBitmap, 1, 1.0f);
                break;
            case 3:
                activity.effectBitmap = activity.effects.boostChannel(activity.originalBitmap, 2, 1.0f);
                break;
            case 4:
                activity.effectBitmap = activity.effects.boostChannel(activity.originalBitmap, 3, 3f);
                break;
            case 5:
                activity.effectBitmap = activity.effects.adjustBrightness(activity.originalBitmap, 80);
                break;
            // Cases 6 to 8 each pass 255 for one of the three colour arguments and 0 for the other
            // two.
            case 6:
                activity.effectBitmap = activity.effects.colorFilter(activity.originalBitmap, 255.0, 0.0, 0.0);
                break;
            case 7:
                activity.effectBitmap = activity.effects.colorFilter(activity.originalBitmap, 0.0, 255.0, 0.0);
                break;
            case 8:
                activity.effectBitmap = activity.effects.colorFilter(activity.originalBitmap, 0.0, 0.0, 255.0);
                break;
            case 9:
                activity.effectBitmap = activity.effects.reduceColorDepth(activity.originalBitmap, 64);
                break;
            case 10:
                activity.effectBitmap = activity.effects.reduceColorDepth(activity.originalBitmap, 32);
                break;
            case 11:
                activity.effectBitmap = activity.effects.adjustContrast(activity.originalBitmap, 70.0);
                break;
            case 12:
                activity.effectBitmap = activity.effects.emboss(activity.originalBitmap);
                break;
            case 13:
                activity.effectBitmap = activity.effects.engrave(activity.originalBitmap);
                break;
            case 14:
                activity.effectBitmap = activity.effects.smooth(activity.originalBitmap);
                break;
            case 15:
                activity.effectBitmap = activity.effects.sharpen(activity.originalBitmap);
                break;
            case 16:
                activity.effectBitmap = activity.effects.adjustGamma(activity.originalBitmap, 1.8, 1.8, 1.8);
                break;
            case 17:
                activity.effectBitmap = activity.effects.removeMean(activity.originalBitmap);
                break;
            case 18:
                activity.effectBitmap = activity.effects.adjustHue(activity.originalBitmap, 2);
                break;
            case 19:
                activity.effectBitmap = activity.effects.grayscale(activity.originalBitmap);
                break;
            case 20:
                activity.effectBitmap = activity.effects.blackFilter(activity.originalBitmap);
                break;
            case 21:
                activity.effectBitmap = activity.effects.addNoise(activity.originalBitmap, 1);
                break;
            // Cases 22 to 24 share the first argument 10 and differ only in the last three
            // factors.
            case 22:
                activity.effectBitmap = activity.effects.sepiaToning(activity.originalBitmap, 10, 1.5, 0.6, 0.12);
                break;
            case 23:
                activity.effectBitmap = activity.effects.sepiaToning(activity.originalBitmap, 10, 0.88, 2.45, 1.43);
                break;
            case 24:
                activity.effectBitmap = activity.effects.sepiaToning(activity.originalBitmap, 10, 1.2, 0.87, 2.1);
                break;
            case 25:
                activity.effectBitmap = activity.effects.tint(activity.originalBitmap, 100.0);
                break;
            // Cases 26 to 28 differ only in the colour int passed to shade.
            case 26:
                activity.effectBitmap = activity.effects.shade(activity.originalBitmap, 0xFF00FFFF);
                break;
            case 27:
                activity.effectBitmap = activity.effects.shade(activity.originalBitmap, 0xFFFFFF00);
                break;
            case 28:
                activity.effectBitmap = activity.effects.shade(activity.originalBitmap, 0xFF00FF00);
                break;
            case 29:
                activity.effectBitmap = activity.effects.adjustSaturation(activity.originalBitmap, 100);
                break;
        }
        return null;
    }

    /**
     * Runs on the UI thread after the background step. A NullPointerException or OutOfMemoryError
     * while storing or displaying the result shows the went-wrong toast and finishes the screen.
     */
    protected void showEffectResult(Void v)
    {
        super.onPostExecute(v);
        try
        {
            AppState.currentBitmap = activity.effectBitmap;
            activity.imageView.setImageBitmap(AppState.currentBitmap);
        }
        catch (NullPointerException e)
        {
            Toast.makeText(activity, activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        catch (OutOfMemoryError e)
        {
            Toast.makeText(activity, activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        // Reached on both the normal and the error paths, so the dialog is dismissed there too if
        // it is still showing.
        if (activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
}
