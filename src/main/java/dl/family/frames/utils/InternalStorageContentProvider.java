/*
 * Only openFile does real work; query, getType, insert, delete and update return null or 0, so a
 * caller can do nothing but open the one file through a uri. onCreate returns true to report the
 * provider loaded.
 */
package dl.family.frames.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import dl.family.frames.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the photo when external storage is not mounted: CONTENT_URI opens
 * the temp photo file of the internal folder, <files>/.<app_name>/temp_photo.jpg, which the
 * screens then crop.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://dl.family.frames.internal/");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Any uri of this provider opens the temp photo file. A mode with "w" empties it first, as the
     * camera writes the whole picture; other modes only read.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The folder is not made here; MODE_CREATE creates only the file, so the folder must exist
        // before a writer opens the uri.
        File file = new File(getContext().getFilesDir() + "/." + getContext().getString(R.string.app_name),
                "temp_photo.jpg");
        // Truncation matters because the file is reused: a shorter new photo written over a longer
        // old one would otherwise keep the old tail.
        int fileMode = mode.contains("w")
                ? ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                : ParcelFileDescriptor.MODE_READ_ONLY;
        // Under a read mode, a missing file makes open throw FileNotFoundException, which reaches
        // the caller.
        return ParcelFileDescriptor.open(file, fileMode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
