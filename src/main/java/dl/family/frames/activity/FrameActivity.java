/*
 * Shows the server's frame list in a grid. onCreate copies EditFrameActivity.frameArray into the
 * static frameList, sets up the shared ImageLoader and its display options, and attaches
 * FrameGridAdapter and the click listeners. selectFrame takes a grid position, reads that entry's
 * img_url and asks the loader for the full image.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dl.family.frames.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Grid of the frames the server lists. A tap on a loaded thumbnail loads that frame's full image,
 * which FrameLoadListener hands back to the editor (request 12) through AppState.frameBitmap.
 */
public class FrameActivity extends Activity {
    /** The cached frame list the grid shows, taken from EditFrameActivity.frameArray. */
    public static JSONArray frameList;
    /**
     * The process-wide loader, which must be configured before its first load.
     */
    ImageLoader imageLoader;
    /** Options for the thumbnails: kept in memory and on disk, ic_stub until loaded. */
    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // The list must be set before the adapter asks for its count.
        frameList = EditFrameActivity.frameArray;
        imageLoader = ImageLoader.getInstance();
        // The disk cache is what makes the loader report download progress to the cells.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        GridView frameGrid = (GridView) findViewById(R.id.gridFrames);
        frameGrid.setAdapter(new FrameGridAdapter(this));
        frameGrid.setOnItemClickListener(new FrameItemClickListener(this));
        findViewById(R.id.imgFrameBack).setOnClickListener(new FrameBackListener(this));
    }

    /**
     * Loads the full image of the frame at this position; FrameLoadListener returns it.
     */
    void selectFrame(int position) {
        try {
            // Grid position i is entry i of frameList; a missing entry or img_url throws
            // JSONException, which is logged, and nothing else happens.
            String url = frameList.getJSONObject(position).getString("img_url");
            // With no target view, loadImage downloads the image and hands it to the listener when
            // it completes.
            imageLoader.loadImage(url, new FrameLoadListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
