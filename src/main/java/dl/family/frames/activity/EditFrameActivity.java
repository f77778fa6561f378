/*
 * Runs the frame-editing screen. The user picks a photo from the gallery or the camera, and it is
 * copied into a scratch JPEG. CropPhotoActivity crops it, EditPhotoActivity edits it, and it is
 * then shown as a SandboxView inside photoContainer, with the frame chosen in FrameActivity drawn
 * over it in frameImage. The steps are chained through onActivityResult by request code: 0
 * gallery, 1 camera, 3 crop, 11 edit, 12 frame. Bitmaps and the saved path move between screens
 * through static AppState fields, not intent extras. Saving renders saveLayout into a bitmap,
 * writes it as a JPEG, registers it with MediaStore and opens ShareActivity.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import dl.family.frames.R;
import dl.family.frames.math.SandboxView;
import dl.family.frames.utils.AppState;
import dl.family.frames.utils.FrameDownloadTask;
import dl.family.frames.utils.InternalStorageContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Screen for picking and cropping a photo, placing it inside a frame and saving the result.
 */
public class EditFrameActivity extends Activity {

    /**
     * photoContainer holds the movable photo view. saveLayout is the area rendered on save and
     * resized to match the chosen frame's shape.
     */
    RelativeLayout photoContainer, saveLayout;
    ImageView frameImage;
    /**
     * targetWidth scales saveLayout's height to a non-square frame; the screen sizes are read once
     * in onCreate.
     */
    int targetWidth, screenWidth, screenHeight;
    /**
     * Static, so a frame list parsed once stays available to later clicks and to later instances
     * of this screen; null means none is loaded.
     */
    public static JSONArray frameArray = null;
    public static final String TAG = "Tag";
    SharedPreferences prefs;
    /**
     * One scratch file is shared by the gallery copy, the camera output, the cropper and the final
     * decode.
     */
    private File tempPhotoFile;
    /**
     * The ad manager is given the onResume and onPause lifecycle calls below.
     */
    private StartAppAd adManager = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Reads the full display metrics; screenHeight is later used as saveLayout's width for
        // square frames.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        screenHeight = outMetrics.heightPixels;

        photoContainer = (RelativeLayout) findViewById(R.id.relSetPhoto);
        frameImage = (ImageView) findViewById(R.id.imgSetFrameImage);
        saveLayout = (RelativeLayout) findViewById(R.id.relForSaveLast);

        // The global layout listener on saveLayout is handed this activity and is registered
        // before the first layout pass.
        saveLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutSizeListener(this));
        String photoDirPath;
        File photoDir;
        // The scratch folder name starts with a dot, which hides it. It lives on external storage
        // when that is mounted and in the app's private files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photoDirPath = Environment.getExternalStorageDirectory() + "/." + getString(R.string.app_name);
            photoDir = new File(photoDirPath);
        } else {
            photoDirPath = getFilesDir() + "/." + getString(R.string.app_name);
            photoDir = new File(photoDirPath);
        }
        // If the folder can neither be found nor created, tempPhotoFile stays null.
        if (photoDir.exists() || photoDir.mkdirs()) {
            tempPhotoFile = new File(photoDir.getAbsolutePath() + File.separator + "temp_photo" + ".jpg");
            try {
                // createNewFile leaves an existing file untouched; later writes overwrite its
                // contents.
                tempPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the composed bitmap as a JPEG in a visible "<app_name>" folder, registers it with
     * MediaStore, records its path in AppState and opens ShareActivity. Returns whether it was
     * saved; a failure shows the went-wrong toast, and a null bitmap does nothing.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File photoDir;
                // Unlike the scratch folder, the save folder has no leading dot, so saved images
                // stay visible.
                if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                    photoDir = new File(Environment.getExternalStorageDirectory() + "/"
                            + getString(R.string.app_name));
                } else {
                    photoDir = new File(getFilesDir() + "/" + getString(R.string.app_name));
                }
                // If the folder cannot be created, control falls past this block to the error
                // toast and the method returns false.
                if (photoDir.exists() || photoDir.mkdirs()) {
                    Calendar cal = Calendar.getInstance();
                    // The name carries the current time in milliseconds, for example
                    // Image_1234567890.jpg.
                    File file = new File(photoDir.getAbsolutePath() + File.separator
                            + "Image_" + cal.getTimeInMillis() + ".jpg");
                    file.createNewFile();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 gives the largest JPEG. The whole image is held in memory before
                    // the single write, and try-with-resources closes the file stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    try (FileOutputStream fo = new FileOutputStream(file)) {
                        fo.write(bytes.toByteArray());
                    }
                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(Images.Media.MIME_TYPE, "image/jpeg");
                    // The DATA column gives MediaStore the file's absolute path, so gallery apps
                    // can list the new image.
                    values.put(Images.ImageColumns.DATA, file.getAbsolutePath());
                    getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    // A failure to open ShareActivity is only logged; the method still returns
                    // true because the file was written.
                    try {
                        AppState.imagePath = file.getAbsolutePath();
                        Intent intent = new Intent(EditFrameActivity.this, ShareActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * copy Stream Function to make copy of files
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        // Copies in 1024-byte chunks until read returns -1, so empty input writes nothing. Neither
        // stream is closed here; callers close them, as onActivityResult does with
        // try-with-resources.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Show Image Source Dialog & Call Open Gallery Or Open Camera
     */
    public void showImageSourceDialog() {

        // The order of the items sets the click index: 0 opens the gallery, 1 opens the camera.
        final CharSequence[] items = {getString(R.string.gallery), getString(R.string.camera)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.makeYourSelection));
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        openCamera();
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Click handler for the frame, photo and save buttons.
     */
    public void setCmd(View v) {

        switch (v.getId()) {

            // Saving needs a photo in AppState. The background is set to white before capture
            // because JPEG has no alpha, and onResume puts the transparent drawable back.
            case R.id.imgSave:
                if (AppState.photoBitmap == null) {
                    Toast.makeText(EditFrameActivity.this, getString(R.string.msg_setPhotoBeforeSave),
                            Toast.LENGTH_SHORT).show();
                } else {
                    saveLayout.setBackgroundColor(Color.WHITE);
                    Bitmap resultBitmap = captureView(saveLayout);
                    if (saveBitmap(resultBitmap))
                        Toast.makeText(EditFrameActivity.this, getString(R.string.msg_saveToSD),
                                Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgPhotoStick:
                showImageSourceDialog();
                break;
            case R.id.imgBackgound:
                // A list cached in preferences wins on every click. If parsing fails, frameArray
                // keeps whatever it held before.
                if (prefs.getString("Q_ARRAY_SET", null) != null) {
                    try {
                        frameArray = new JSONArray(prefs.getString("Q_ARRAY_SET", "[]"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (frameArray != null) {

                    Intent frameActivity = new Intent(EditFrameActivity.this, FrameActivity.class);
                    // The chosen frame comes back through AppState.frameBitmap as request 12.
                    startActivityForResult(frameActivity, 12);

                } else if (AppState.isNetworkAvailable(EditFrameActivity.this)) {
                    // With no cached list but a working network, the frame list is fetched by
                    // FrameDownloadTask; with no network a toast is shown.
                    new FrameDownloadTask(EditFrameActivity.this, 1).execute();
                } else {
	                Toast.makeText(this,getString(R.string.msg_noInternet),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Draws the view into a new bitmap.
     */
    public static Bitmap captureView(View view) {

        final Bitmap bmOverlay;
        // A measured height of zero or less means the view has not been measured yet. It is
        // measured as UNSPECIFIED so it takes its wanted size, then laid out at the origin and
        // drawn.
        if (view.getMeasuredHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            bmOverlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmOverlay);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c);
        } else {
            // A view that is already laid out is captured at its current size and kept at its own
            // bounds.
            bmOverlay = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmOverlay);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(c);
        }
        return bmOverlay;
    }

    /**
     * Open Camera to take a photo
     */
    final void openCamera() {

        final Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes into tempPhotoFile when external storage is mounted and into
            // InternalStorageContentProvider's URI otherwise. Request 1 then crops tempPhotoFile.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? Uri.fromFile(tempPhotoFile)
                    : InternalStorageContentProvider.CONTENT_URI);
            i.putExtra("return-data", true);
            startActivityForResult(i, 1);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    /**
     * Open Gallery to pick a Image from the Phone
     */
    final void openGallery() {

        // The pick result comes back as request 0, with the chosen image's content URI in getData.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Open Cropper after Selection of Image from gallery or photo is taken
     * from Camera
     */
    private void openCropper() {
        final Intent intent = new Intent(EditFrameActivity.this, CropPhotoActivity.class);
        // The cropper is given the scratch file's path, and its result returns as request 3.
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {

        // Any result but RESULT_OK returns here, skipping super.onActivityResult too.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                try {
                    // The picked image is copied into tempPhotoFile, so gallery and camera both
                    // feed the cropper from the same file. Any failure, including a missing URI,
                    // ends in the went-wrong toast.
                    try (InputStream in = getContentResolver().openInputStream(
                            imageReturnedIntent.getData());
                         FileOutputStream out = new FileOutputStream(
                                 tempPhotoFile)) {
                        copyStream(in, out);
                    }
                    openCropper();
                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                    Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                openCropper();
                break;
            case 3:
                // The returned path is only tested for null; the bitmap is always decoded from
                // tempPhotoFile.
                if (imageReturnedIntent.getStringExtra("image-path") != null) {
                    try {
                        // The old SandboxView is removed before the new photo replaces it.
                        photoContainer.removeAllViews();
                        AppState.photoBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        Intent editPhotoActivity = new Intent(EditFrameActivity.this, EditPhotoActivity.class);
                        startActivityForResult(editPhotoActivity, 11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    // A crop result without a path returns here and skips super.onActivityResult.
                    return;
                }
                break;
            case 11: {
                // The editor leaves the edited picture in AppState.currentBitmap.
                AppState.photoBitmap = AppState.currentBitmap;
                // A fresh SandboxView wraps the edited bitmap; case 3 has already emptied the
                // container.
                SandboxView sandboxview = new SandboxView(EditFrameActivity.this, AppState.photoBitmap);
                photoContainer.addView(sandboxview);
                break;
            }
            case 12:

                if (AppState.frameBitmap != null) {
                    // For a square frame, saveLayout's width is set to screenHeight, it fills the
                    // parent's height and it has no margins.
                    if (AppState.frameBitmap.getWidth() == AppState.frameBitmap.getHeight()) {
                        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        relLayoutParams.setMargins(0, 0, 0, 0);
                        saveLayout.setLayoutParams(relLayoutParams);
                        saveLayout.getLayoutParams().width = screenHeight;
                    } else {
                        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        relLayoutParams.setMargins(4, 0, 4, 0);
                        saveLayout.setLayoutParams(relLayoutParams);
                        // For other frames, height keeps the frame's aspect ratio. For example, a
                        // 600×900 frame with targetWidth 400 gives 900·400/600 = 600. Side margins
                        // are 4 pixels.
                        saveLayout.getLayoutParams().height = (AppState.frameBitmap.getHeight() * targetWidth)
                                / AppState.frameBitmap.getWidth();
                    }
                    // The photo view is rebuilt inside the resized area so it matches the new
                    // size.
                    if (AppState.photoBitmap != null) {
                        photoContainer.removeAllViews();
                        SandboxView sandboxview = new SandboxView(EditFrameActivity.this, AppState.photoBitmap);
                        photoContainer.addView(sandboxview);
                    }
                    frameImage.setImageBitmap(AppState.frameBitmap);
                } else {
                    // With no frame chosen, the default drawable m1 is shown and saveLayout is
                    // sized by the same aspect formula.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
                    frameImage.setImageResource(R.drawable.m1);
                    saveLayout.getLayoutParams().height = (bitmap.getHeight() * targetWidth) / bitmap.getWidth();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
	    // The ad library's back handler runs before the normal back behaviour.
	    StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // Restores the transparent background that a save switched to white.
        saveLayout.setBackgroundResource(R.drawable.trans);
        super.onResume();
	    adManager.onResume();
    }

	@Override
	public void onPause () {
		super.onPause();

		adManager.onPause();
	}
}
