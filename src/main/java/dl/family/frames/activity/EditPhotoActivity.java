package dl.family.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dl.family.frames.math.PhotoEffects;

// SKELETON: to be written in full.
public class EditPhotoActivity extends Activity {
    ImageView imageView;
    View topPanel, bottomPanel;
    ProgressDialog progressDialog;
    Bitmap originalBitmap, effectBitmap;
    PhotoEffects effects;
    boolean saveDirectly;
    int[] items;

    void selectEffect(int index) {
    }

    void selectItem(int drawableId) {
    }

    void saveToSdCard(Bitmap bitmap) {
    }
}
