package dl.family.frames.utils;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: to be written in full.
public class FrameDownloadTask extends AsyncTask<String, Void, String> {
    public FrameDownloadTask(Context context, int mode) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
