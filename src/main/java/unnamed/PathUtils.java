/*
 * Turns a URI into a file system path in one of three ways. A file URI gives its path directly. A
 * media document is looked up by id in the matching media store table. Any other content URI is
 * queried for its own _data column. getDataColumn runs the queries and turns any failure into
 * null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's URI into its file path.
 */
public class PathUtils {

    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * The path of a file: URI, of a media document ("audio:&lt;id&gt;" and the like) or of a
     * content: URI whose row has a _data column; null when none is found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // A document id such as "audio:42" splits into the type "audio" and the row id "42",
            // which becomes the _ID selection argument below.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + " = ?", new String[]{split[1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
