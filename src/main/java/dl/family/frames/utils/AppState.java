/*
 * Static fields carry bitmaps, the saved image path and server data from one screen to the next
 * without intents; nothing here clears them, so each value stays until a screen replaces it.
 */
package dl.family.frames.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;

/**
 * State shared by the screens for the life of the process.
 */
public class AppState {
    /** The cropped photo opened from the home Editor button. */
    public static Bitmap editBitmap;
    /** The photo placed in the frame. */
    public static Bitmap photoBitmap;
    /** The frame chosen in FrameActivity. */
    public static Bitmap frameBitmap;
    /** The picture the photo editor shows now. */
    public static Bitmap currentBitmap;
    /** The saved picture the share screen shows. */
    public static String imagePath;
    public static String moreAppsUrl = "https://play.google.com/store/search?q=pub:dl.family&c=apps";
    /** The app list from the frame server, shown in the exit dialog. */
    public static JSONArray adApps;
    public static int frameIndex;

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network or it is not connected, and true only when
        // it is.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
