/*
 * install() empties the static row list and registers a new instance under the media authority, so
 * a test calls it before saving and then reads rows to see what was inserted.
 */
package dl.family.frames;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media provider that keeps the rows the saves add. Robolectric's own
 * refuses a row that names its file (the _data column), as only newer devices do.
 */
public class MediaRows extends ContentProvider {
    /**
     * Static so the test can read the rows after the resolver has used the instance; install
     * clears it between tests.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows());
    }

    @Override public boolean onCreate() { return true; }
    @Override public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids count from 1 in insert order, so the first row's uri ends in 1.
        return ContentUris.withAppendedId(uri, rows.size());
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
