/*
 * Scans the app's folder on external storage in the background and fills a GalleryAdapter with
 * each entry's absolute path. Paths go one at a time from doInBackground through publishProgress
 * to addPath on the UI thread, which adds them without notifying. The grid is refreshed once in
 * onScanComplete, which then calls LibraryActivity.onImagesLoaded.
 */
package dl.family.frames.activity;

import android.os.AsyncTask;
import android.os.Environment;

import dl.family.frames.R;

import java.io.File;

public class FileListTask extends AsyncTask<Void, String, Void> {

    final LibraryActivity libraryActivity;
    File appFolder;
    GalleryAdapter adapter;

    public FileListTask(LibraryActivity libraryActivity, GalleryAdapter adapter) {
        this.libraryActivity = libraryActivity;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the scan. Clearing the adapter here makes a rescan replace
        // old entries instead of appending; the grid is told at once, so it shows no old cell.
        appFolder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/" + libraryActivity.getString(R.string.app_name)
                + "/");
        adapter.clearPaths();
        adapter.notifyDataSetChanged();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // listFiles returns null when the folder is missing or unreadable, leaving the gallery
        // empty; every entry is listed, not only images, in no guaranteed order.
        File[] result = appFolder.listFiles();
        if (result != null) {
            for (int i = 0; i < result.length; i++) {

                publishProgress(result[i].getAbsolutePath());

                // Checked after each publish, so a cancel stops the scan after the current path.
                if (isCancelled()) break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        addPath(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        onScanComplete(result);
    }

    protected void addPath(String... path) {

        adapter.addPath(path[0]);
        super.onProgressUpdate(path);
    }

    protected void onScanComplete(Void result) {


        adapter.notifyDataSetChanged();
        libraryActivity.onImagesLoaded();
        super.onPostExecute(result);
    }

}
