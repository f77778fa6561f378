package dl.family.frames.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// SKELETON: to be written in full.
public class LibraryActivity extends Activity {
    boolean selectionMode;
    View normalLayout, selectionLayout;
    RecyclerView recyclerView;
    String[] imagePaths;

    void toggleSelection(int position) {
    }

    void onImagesLoaded() {
    }

    void deleteSelectedImages() {
    }

    static void savePreference(Context context, String key, boolean value) {
    }
}
