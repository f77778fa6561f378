package dl.family.frames.activity;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

// SKELETON: to be written in full.
public class FrameActivity extends Activity {
    public static JSONArray frameList;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    void selectFrame(int position) {
    }
}
