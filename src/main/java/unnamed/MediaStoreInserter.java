/*
 * Registers an audio file with the media store by path. It builds the row values, queries for an
 * existing row with the same DATA path, and then updates that row or inserts a new one.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Writes an audio file's row into the media store.
 */
public class MediaStoreInserter {

    /** Adds the file's row to the media store, or updates the row it already has. */
    public static void insertAudio(Context context, String path, String title, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        // File.length gives 0 when the file does not exist, so a missing file is still written
        // with size 0.
        values.put(MediaStore.Audio.Media.SIZE, new File(path).length());

        ContentResolver resolver = context.getContentResolver();
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] args = {path};
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, selection, args, null);
        // A null cursor counts as no row, so a failed query leads to an insert.
        boolean exists = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        if (exists) {
            // The update reuses the path selection, so every row with this path gets the new
            // title, type and size.
            resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, selection, args);
        } else {
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
