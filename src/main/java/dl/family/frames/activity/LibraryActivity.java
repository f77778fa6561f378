/*
 * Runs the library screen. onCreate attaches GalleryAdapter to the RecyclerView, wires the back,
 * cancel and delete buttons, and starts FileListTask to fill the adapter. onImagesLoaded copies
 * adapter.paths into imagePaths once the scan ends. deleteSelectedImages removes files and cells
 * at the adapter's selected positions and then copies the paths again. The dialogs' "don't ask"
 * and "don't show" choices are read as booleans under delete_image_alert and delete_image_help in
 * the default preferences, which savePreference writes.
 */
package dl.family.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import dl.family.frames.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the pictures saved in the app folder. A tap shares a picture; a long press starts
 * selection mode, in which taps toggle pictures and the selection bar deletes them.
 */
public class LibraryActivity extends Activity {
    /**
     * True while taps toggle selection; in this class only leaveSelectionMode sets it back to
     * false.
     */
    boolean selectionMode;
    View normalLayout, selectionLayout;
    RecyclerView recyclerView;
    /**
     * The paths in the adapter's order, set each time the list is loaded or changed.
     */
    String[] imagePaths;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        normalLayout = findViewById(R.id.layNormal);
        selectionLayout = findViewById(R.id.laySelection);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerGallery);
        adapter = new GalleryAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.imgLibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgLibCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveSelectionMode();
            }
        });
        findViewById(R.id.imgLibDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the box was ticked, the pictures go without asking.
                if (PreferenceManager.getDefaultSharedPreferences(LibraryActivity.this)
                        .getBoolean("delete_image_alert", false)) {
                    // deleteSelectedImages also ends selection mode.
                    deleteSelectedImages();
                    return;
                }
                // The checkbox is handed to DeleteConfirmListener, so its state is read when Yes
                // is pressed.
                CheckBox checkBox = new CheckBox(LibraryActivity.this);
                checkBox.setText(R.string.dont_ask_again);
                new AlertDialog.Builder(LibraryActivity.this)
                        .setTitle(R.string.delete_image_title)
                        .setMessage(R.string.delete_image_msg)
                        .setView(checkBox)
                        .setPositiveButton("Yes", new DeleteConfirmListener(LibraryActivity.this, checkBox))
                        .setNegativeButton("No", new DismissListener(LibraryActivity.this))
                        .show();
            }
        });

        // The grid stays empty until FileListTask fills the adapter.
        new FileListTask(this, adapter).execute();
    }

    /**
     * position is an adapter position; the adapter holds the selection.
     */
    void toggleSelection(int position) {
        adapter.toggleSelection(position);
    }

    /**
     * Called when the scan is done. With pictures present, the help dialog shows until its box
     * was ticked.
     */
    void onImagesLoaded() {
        // A snapshot: later changes to adapter.paths reach imagePaths only when it is copied
        // again, as deleteSelectedImages does.
        imagePaths = adapter.paths.toArray(new String[0]);
        // With no pictures the preference is not read.
        if (imagePaths.length == 0 || PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("delete_image_help", false))
            return;
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.dont_show_again);
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_image_help_title)
                .setMessage(R.string.delete_image_help_msg)
                .setView(checkBox)
                .setPositiveButton("OK", new DeleteHelpListener(this, checkBox))
                .show();
    }

    /**
     * Deletes the selected files and their cells from the last position to the first, so each
     * removal leaves the positions still to come in place, then leaves selection mode.
     */
    void deleteSelectedImages() {
        // The backward loop relies on these positions being ascending. With [1, 3], cell 3 goes
        // first, so 1 still names the same picture; removing 1 first would shift the old 3 to
        // position 2.
        List<Integer> positions = adapter.getSelectedPositions();
        for (int i = positions.size() - 1; i >= 0; i--) {
            int position = positions.get(i);
            // The result of delete is ignored, so a file that fails to delete still loses its
            // cell.
            new File(adapter.paths.get(position)).delete();
            adapter.removeItem(position);
        }
        imagePaths = adapter.paths.toArray(new String[0]);
        leaveSelectionMode();
    }

    /**
     * Clears the selection and brings back the normal bar.
     */
    private void leaveSelectionMode() {
        selectionMode = false;
        adapter.clearSelection();
        selectionLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * apply writes to disk in the background, but the new value can be read through the
     * preferences at once.
     */
    static void savePreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
