/*
 * Downloads one JSON document off the main thread in doInBackground, then on the UI thread in
 * onPostExecute checks its success flag and spreads its parts: the frame array to the default
 * shared preferences and EditFrameActivity.frameArray, and the app list to AppState.adApps.
 */
package dl.family.frames.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import dl.family.frames.R;
import dl.family.frames.activity.EditFrameActivity;
import dl.family.frames.activity.FrameActivity;
import dl.family.frames.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the frame list and the app list from the frame server and caches them. Mode 1 comes
 * from the frame editor, which then opens the frame grid for request 12; mode 2 comes from the
 * home screen and only caches.
 */
public class FrameDownloadTask extends AsyncTask<String, Void, JSONObject> {
    final Activity activity;
    final int mode;

    public FrameDownloadTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // Any failure (no server, bad answer) yields null, and nothing is cached.
        try {
            // The URL comes from a string resource and the task's params are not used; the whole
            // body is read into memory before parsing.
            InputStream in = new URL(activity.getString(R.string.frame_server_url)).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MainActivity.copyStream(in, out);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.d("FrameDownloadTask", "download failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A failed download or a false success flag leaves the cached list and statics as they
        // were, and mode 1 then opens nothing.
        if (result == null || !result.optBoolean(MainActivity.SUCCESS))
            return;
        JSONArray frames = result.optJSONArray(MainActivity.IMG_LIST);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("Q_ARRAY_SET", frames.toString()).apply();
        EditFrameActivity.frameArray = frames;
        AppState.adApps = result.optJSONArray(MainActivity.APP_LIST);
        if (mode == 1)
            activity.startActivityForResult(new Intent(activity, FrameActivity.class), 12);
    }
}
