package dl.family.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;

import java.io.File;

public class ShareActivity extends Activity {
    ImageView previewView;
    String shareTarget;
    ProgressDialog progressDialog = null;
    /**
     * Created with the activity as context and driven from onResume and onPause.
     */
    private StartAppAd adsHelper = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle bundleInstance) {
        super.onCreate(bundleInstance);
        setContentView(R.layout.activity_share);
        previewView = (ImageView) findViewById(R.id.imgFinalView);
        previewView.setImageBitmap(loadPreviewBitmap());
        findViewById(R.id.imgBack).setOnClickListener(new CloseClickListener(this));
    }

    public void shareWithChooser() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                Uri.parse("file://" + AppState.imagePath));
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    public Bitmap loadPreviewBitmap() {

        File imgFile = new File(AppState.imagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size with default options; an unreadable file gives null and an empty
        // preview.
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    public void shareActClick(View v) {
        // shareTarget is set before each task starts, so it names the current target while
        // ImageSetTask runs.
        switch (v.getId()) {
            case R.id.imgShWt:
                shareTarget = "Whatsapp";
                new ImageSetTask(this).execute(new String[]{"com.whatsapp"});
                break;
            case R.id.imgShFb:
                shareTarget = "Facebook";
                new ImageSetTask(this).execute(new String[]{"com.facebook.katana"});
                break;
            case R.id.imgShMsgr:
                shareTarget = "Messenger";
                new ImageSetTask(this).execute(new String[]{"com.facebook.orca"});
                break;
            case R.id.imgShInsta:
                shareTarget = "Instagram";
                new ImageSetTask(this).execute(new String[]{"com.instagram.android"});
                break;
            case R.id.imgShMore:
                shareWithChooser();
                break;
        }
    }

    /**
     * Returns "image_null" with no path, "not_installed" when no activity in packageName accepts
     * the intent, "true" once it starts and "false" on any other exception.
     */
    final String shareToPackage(String packageName) {
        String flag = "false";
        try {
            if (AppState.imagePath != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + AppState.imagePath));
                // setPackage limits the send to that one app, so a missing app raises
                // ActivityNotFoundException instead of showing a chooser.
                shareIntent.setPackage(packageName);
                flag = "not_installed";

                try {
                    this.startActivity(shareIntent);
                    flag = "true";

                } catch (ActivityNotFoundException ex) {


                }
            } else
                flag = "image_null";
        } catch (final Exception e) {
            e.printStackTrace();
            flag = "false";
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // The ad library sees the back press before the activity finishes.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        adsHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adsHelper.onPause();
    }
}
