/*
 * Home screen that opens the frame editor, the library, sharing and the photo editor. The photo
 * path is a chain: the Editor button asks for permissions, onPermissionGranted opens a
 * gallery-or-camera picker, the image lands in tempPhotoFile, CropPhotoActivity gets that path,
 * and after the crop the file is decoded into AppState.editBitmap for EditPhotoActivity. Every
 * step shares the one temp file, so each new pick or capture overwrites the last. Back press shows
 * a custom exit dialog that lists AppState.adApps when set.
 */
package dl.family.frames.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import dl.family.frames.R;
import dl.family.frames.adapters.AdAppListAdapter;
import dl.family.frames.utils.AppState;
import dl.family.frames.utils.FrameDownloadTask;
import dl.family.frames.utils.InternalStorageContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends RuntimePermissionsActivity {
    public static final String IMG_LIST = "img_list";
    public static final String APP_LIST = "app_list";
    public static final String SUCCESS = "success";
    private static final String TAG = "MainActivity";
    SharedPreferences prefs;
    /**
     * The single temp image in a hidden folder; gallery copies and camera output land here and the
     * crop result is read back from it.
     */
    private File tempPhotoFile;
    /**
     * Replaced by each showExitDialog call with the newest dialog and its ad list.
     */
    Dialog exitDialog;
    ListView adList;
    RelativeLayout crossLayout;

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed, so callers close
     * them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        StartAppAd.disableSplash();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Frame downloads start only when a network is available.
        if (AppState.isNetworkAvailable(this))
            new FrameDownloadTask(this, 2).execute(new String[0]);

        // Determine the folder for the temporary camera image

        File photoDir;
        // Uses a dot-prefixed folder on external storage when mounted, else one under the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            photoDir = new File(Environment.getExternalStorageDirectory()
                    + "/." + getString(R.string.app_name));
        } else {
            photoDir = new File(getFilesDir() + "/." + getString(R.string.app_name));

        }

        // If the folder is missing and cannot be created yet, as before storage permission is
        // granted, the picker creates it once the permissions are held.
        if (!photoDir.exists())
            photoDir.mkdirs();
        tempPhotoFile = new File(photoDir.getAbsolutePath()
                + File.separator
                + "temp_photo" + ".jpg");
        // A failure is only printed; the gallery path creates the file anyway when
        // FileOutputStream opens it.
        try {
            tempPhotoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        crossLayout = (RelativeLayout) findViewById(R.id.relCross);
        // Width comes from the screen height minus 60 pixels: 1920 high gives 1860.
        crossLayout.getLayoutParams().width = metrics.heightPixels - 60;

        findViewById(R.id.rlStart).setOnClickListener(new StartClickListener(this));
        findViewById(R.id.rlLibrary).setOnClickListener(new LibraryClickListener(this));
        findViewById(R.id.rlRate).setOnClickListener(new RateAppClickListener(this));
        // The Editor tile goes through showOptions and the permission check before the picker
        // appears.
        findViewById(R.id.rlEditor).setOnClickListener(new ShowOptionsListener(this));
        findViewById(R.id.imgMore).setOnClickListener(new MoreAppsClickListener(this));
        findViewById(R.id.imgShare).setOnClickListener(new ShareAppClickListener(this));
    }

    /**
     * Yes passes shareType to OpenUrlDialogListener and No closes through DismissDialogListener;
     * builder errors are printed and no dialog shows.
     */
    final void showConfirmDialog(final String shareType, String head, String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(head);
            builder.setMessage(msg);
            builder.setPositiveButton("Yes", new OpenUrlDialogListener(this, shareType));
            builder.setNegativeButton("No", new DismissDialogListener(this));
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        // Back press never calls super, so it does not finish the activity by itself; a new dialog
        // is built on every press.
        exitDialog = new Dialog(this, R.style.Dialog_No_Border);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_exit, null);
        View footView = dialogView.findViewById(R.id.viewExtra);
        adList = (ListView) dialogView.findViewById(R.id.listAdApp);
        // The ad list and its footer show only when AppState.adApps is non-null.
        if (AppState.adApps != null) {
            adList.setVisibility(View.VISIBLE);
            adList.setAdapter(new AdAppListAdapter(this, AppState.adApps));
            footView.setVisibility(View.VISIBLE);
        } else {
            adList.setVisibility(View.GONE);
            footView.setVisibility(View.GONE);
        }
        Button yBtn = (Button) dialogView.findViewById(R.id.cadbtnYes);
        Button nBtn = (Button) dialogView.findViewById(R.id.cadbtnNo);
        Button mBtn = (Button) dialogView.findViewById(R.id.cadbtnMore);

        // One listener instance serves all three buttons.
        DialogButtonsListener listener = new DialogButtonsListener(this);
        yBtn.setOnClickListener(listener);
        nBtn.setOnClickListener(listener);
        mBtn.setOnClickListener(listener);
        adList.setOnItemClickListener(new AppItemClickListener(this));

        exitDialog.setContentView(dialogView);
        exitDialog.show();
    }

    /**
     * The Editor button: once the permissions are held, the picker opens for the photo editor.
     */
    public void showOptions() {
        requestPhotoPermissions();
    }

    public void showPickerDialog() {
        tempPhotoFile.getParentFile().mkdirs();
        // setItems reports the tapped index to ExitConfirmListener: 0 for gallery, 1 for camera.
        final CharSequence[] items = new CharSequence[]{getString(R.string.gallery),
                getString(R.string.camera)};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.this);
        builder.setTitle(getString(R.string.makeYourSelection));
        builder.setItems(items, new ExitConfirmListener(this));
        builder.create().show();

    }

    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Determine Uri of camera image to save.
        try {
            // The camera writes to tempPhotoFile's file URI when external storage is mounted, else
            // to InternalStorageContentProvider's URI; request code 1 then goes straight to
            // cropping.
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // With no camera app nothing starts and only a debug log is written.
            Log.d(TAG, "cannot take picture", e);
        }
    }

    final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 0; onActivityResult copies the picked URI into tempPhotoFile.
        startActivityForResult(intent, 0);

    }

    private void startCrop() {
        Intent cropIntent = new Intent(this, CropPhotoActivity.class);
        // The crop works on tempPhotoFile's path; aspectX and aspectY of 0 leave the ratio free,
        // since a fixed ratio needs both non-zero.
        cropIntent.putExtra("image-path", tempPhotoFile.getPath());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 0);
        cropIntent.putExtra("aspectY", 0);

        startActivityForResult(cropIntent, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here without calling super.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0: // Pick image from gallery

                // Any failure, including a null result intent, is caught below: a toast shows and
                // the crop is skipped.
                try {
                    // Both streams are closed before startCrop, so the copy is fully written when
                    // the crop reads it.
                    try (InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(
                                 tempPhotoFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    startCrop();
                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                    Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // Return from camera image capture
                startCrop();
                break;
            case 3:// Return from crop
                // After cropping the image is read from tempPhotoFile, not from the returned path;
                // a null path returns early without super.
                if (data.getStringExtra("image-path") != null)
                    try {
                        // Exceptions and OutOfMemoryError while decoding are printed and the
                        // editor is not opened.
                        AppState.editBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        Intent showEditor = new Intent(MainActivity.this, EditPhotoActivity.class);
                        showEditor.putExtra("KEY_EDITOR", true);
                        startActivity(showEditor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                else return;
            // Case 3 falls through to here and then reaches super.
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The request code routes the shared permission result: frames open EditFrameActivity,
        // photos the picker.
        if (requestCode == REQUEST_CODE_FRAME)
            startActivity(new Intent(this, EditFrameActivity.class));
        else if (requestCode == REQUEST_CODE_PHOTO)
            showPickerDialog();
    }

    /**
     * Left empty; the base class has already shown the settings Snackbar.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }
}
