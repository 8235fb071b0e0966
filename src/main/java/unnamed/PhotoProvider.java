/*
 * Content provider that exposes one fixed file, bike_photo.jpg in the app's internal files
 * directory. Only openFile does any work: it opens that file with the caller's mode, so a writer
 * given CONTENT_URI writes straight into it. The query, type, insert, delete and update methods
 * return null or zero.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gives the camera the app's own bike_photo.jpg to write into when external storage is not mounted.
 */
public class PhotoProvider extends ContentProvider {
    /**
     * The authority in this URI has to be the one the provider is registered under for the content
     * resolver to route requests here.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.telbenex.bulletbike.photo/");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI is ignored, so every path under the authority reaches the same file. parseMode
        // turns "w" or "rw" into flags, and write modes create the file if it is missing.
        File file = new File(getContext().getFilesDir(), "bike_photo.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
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
