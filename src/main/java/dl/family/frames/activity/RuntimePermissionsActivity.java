/*
 * Base activity that asks for camera and storage permissions and reports the result through two
 * abstract callbacks. requestFramePermissions and requestPhotoPermissions ask for the same three
 * permissions and differ only in request code, which subclasses use to pick what to open. When
 * nothing is missing the granted callback runs at once; otherwise the system dialog's answer
 * arrives in onRequestPermissionsResult.
 */
package dl.family.frames.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import dl.family.frames.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Request codes handed back unchanged to onPermissionGranted and onPermissionDenied.
     */
    public final static int REQUEST_CODE_FRAME = 100;
    public final static int REQUEST_CODE_PHOTO = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Granted is 0 and denied is -1, so the sum is 0 only when all were granted: results [0,
        // -1] sum to -1 and count as denied.
        int permissionCheck = 0;
        for (int permission : grantResults) permissionCheck += permission;

        // An empty result array, as when the request is interrupted, counts as denied.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            try {
                // The Snackbar's action opens this app's system settings page; a failure building
                // it is printed and the denied callback still runs.
                Snackbar snack = Snackbar
                        .make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), 0)
                        .setAction(getString(R.string.SETTING), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setActionTextColor(Color.GREEN);
                // Recolours the message through the design library's snackbar_text view.
                TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.CYAN);
                snack.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onPermissionDenied(requestCode);
        }
    }

    public void requestMissingPermissions(String[] permissions, int requestCode) {

        // Only permissions not yet held are requested; if all are held the granted callback runs
        // synchronously.
        permissions = filterDeniedPermissions(permissions);
        if (permissions.length == 0) {
            onPermissionGranted(requestCode);
            return;
        }

        int showRequest = 0;
        int granted = 0;

        for (String permission : permissions) {
            // Sums check results the same way as onRequestPermissionsResult; after filtering, a
            // non-zero sum sends the system request.
            granted += ContextCompat.checkSelfPermission(this, permission);
            showRequest = showRequest != 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ? 1 : 0;
        }

        if (granted != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Returns a new array of the permissions not held, in input order; empty when all are held.
     */
    public String[] filterDeniedPermissions(String[] permissions) {
        List<String> deniedPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED)
                deniedPermission.add(permissions[i]);
        return deniedPermission.toArray(new String[deniedPermission.size()]);
    }

    public void requestFramePermissions() {

        requestMissingPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_CODE_FRAME);

    }

    public void requestPhotoPermissions() {

        requestMissingPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PHOTO);

    }


    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
