/*
 * Runs the edit screen. onCreate picks the source bitmap from AppState according to the KEY_EDITOR
 * extra, shows it, and wires the toolbar, the effect list and the frame gallery to listener
 * objects that hold this activity. AppState.currentBitmap is the picture being built. selectItem
 * draws a frame over it and stores the new copy back, so each frame is laid over whatever the
 * current picture already holds. saveToSdCard writes a bitmap to storage, registers it with
 * MediaStore and opens ShareActivity, leaving the saved path in AppState.imagePath.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dl.family.frames.R;
import dl.family.frames.adapters.FrameGalleryAdapter;
import dl.family.frames.math.PhotoEffects;
import dl.family.frames.utils.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photo editor: applies one effect at a time to the original picture, lays a frame over it, and
 * either saves the result (KEY_EDITOR, from the home Editor button) or returns it to the frame
 * editor in AppState.currentBitmap.
 */
public class EditPhotoActivity extends Activity {
    ImageView imageView;
    /** The effect list and the frame gallery; both start hidden. */
    View topPanel, bottomPanel;
    ProgressDialog progressDialog;
    /**
     * originalBitmap is never replaced here; only AppState.currentBitmap changes as the user
     * edits.
     */
    Bitmap originalBitmap, effectBitmap;
    PhotoEffects effects;
    /**
     * Read once in onCreate; false when the extra is absent.
     */
    boolean saveDirectly;
    /** The frame drawables the gallery shows, in its order. */
    int[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        saveDirectly = getIntent().getBooleanExtra("KEY_EDITOR", false);
        // The home Editor path edits AppState.editBitmap and the other path edits
        // AppState.photoBitmap; whichever one is used must be set before this activity starts.
        originalBitmap = saveDirectly ? AppState.editBitmap : AppState.photoBitmap;
        // The working picture starts as the source, so a save before any edit stores it unchanged.
        AppState.currentBitmap = originalBitmap;
        effects = new PhotoEffects();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_pleasewait));
        // Not cancelable, so the back key can't dismiss it while work is running.
        progressDialog.setCancelable(false);

        imageView = (ImageView) findViewById(R.id.imgEditPhoto);
        imageView.setImageBitmap(originalBitmap);
        topPanel = findViewById(R.id.layEffectPanel);
        bottomPanel = findViewById(R.id.layFramePanel);
        findViewById(R.id.imgEditBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.imgEditReset).setOnClickListener(new ApplyPhotoListener(this));
        findViewById(R.id.imgEditSave).setOnClickListener(new SaveButtonListener(this));
        findViewById(R.id.imgEffects).setOnClickListener(new ToggleTopPanelListener(this));
        findViewById(R.id.imgFrames).setOnClickListener(new ToggleBottomPanelListener(this));

        ListView effectList = (ListView) findViewById(R.id.listEffects);
        // Inflated against the list but not attached, so the header gets the list's layout params.
        TextView title = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, effectList, false);
        title.setText(R.string.effects_title);
        // The title row is position 0 and cannot be picked, so row n is EffectTask's effect n.
        effectList.addHeaderView(title, null, false);
        effectList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.effect_names)));
        effectList.setOnItemClickListener(new PhotoItemClickListener(this));

        // Gallery position i shows items[i].
        items = new int[]{R.drawable.m1, R.drawable.m2};
        Gallery gallery = (Gallery) findViewById(R.id.galleryFrames);
        // A thumbnail size of 80 dp in pixels, e.g. 160 px at density 2.0.
        gallery.setAdapter(new FrameGalleryAdapter(this, items, (int) (80 * getResources().getDisplayMetrics().density)));
        gallery.setOnItemClickListener(new PhotoSelectListener(this));
    }

    /**
     * Starts a new EffectTask for the given effect; each call starts another task, even while an
     * earlier one is running.
     */
    void selectEffect(int index) {
        new EffectTask(this, index).execute();
    }

    /**
     * Stretches the frame drawable over the current picture and shows the result as the current
     * picture.
     */
    void selectItem(int drawableId) {
        // A mutable ARGB_8888 copy, because a Canvas draws only on a mutable bitmap and the source
        // may be RGB_565 or immutable.
        Bitmap framed = AppState.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Decoded at its own size; the destination Rect below stretches it, e.g. a 500x500 frame
        // over a 1000x750 photo is scaled by 2 across and 1.5 down.
        Bitmap frame = BitmapFactory.decodeResource(getResources(), drawableId);
        // A null source rect takes the whole frame; the frame's transparent pixels leave the photo
        // showing through.
        new Canvas(framed).drawBitmap(frame, null, new Rect(0, 0, framed.getWidth(), framed.getHeight()), null);
        // Because currentBitmap is replaced, a second frame is drawn over the first.
        AppState.currentBitmap = framed;
        imageView.setImageBitmap(framed);
    }

    /**
     * Stores the picture as Image_<millis>.jpg in the app's folder, on the SD card when it is
     * mounted, adds its MediaStore row and opens the share screen on it. Returns whether it was
     * saved; a failure shows the went-wrong toast.
     */
    boolean saveToSdCard(Bitmap bitmap) {
        // Falls back to internal storage when no SD card is mounted; the MediaStore row is still
        // added in that case.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : getFilesDir();
        File folder = new File(root, getString(R.string.app_name));
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".jpg");
        try {
            // The result of mkdirs is not checked; if the folder is missing, the next line throws
            // FileNotFoundException, an IOException caught below.
            folder.mkdirs();
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            ContentValues values = new ContentValues();
            // DATE_TAKEN is the time of this save, in milliseconds.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Only a successful save changes AppState.imagePath, and it is set before
            // ShareActivity starts.
            AppState.imagePath = file.getAbsolutePath();
            startActivity(new Intent(this, ShareActivity.class));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
