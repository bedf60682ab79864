// Stand-in for the phone's media scanner (MediaScannerConnection.scanFile): files of the external storage into the media store, read by ffprobe.
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Scans each file as a phone's scanner does, then calls the callback with the path and the row's
 * URI (null when the file is gone or is no audio). Only files under the external storage are
 * scanned; an audio file gets its row added or updated, a missing file loses its row.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (int i = 0; i < paths.length; i++) {
            Uri uri = scan(context, paths[i], mimeTypes != null && i < mimeTypes.length ? mimeTypes[i] : null);
            if (callback != null) {
                // The callback runs at once on the calling thread, before scanFile returns, where
                // a phone calls it later from a scanner thread.
                callback.onScanCompleted(paths[i], uri);
            }
        }
    }

    /** Scans one file and returns its row's URI, or null. */
    static Uri scan(Context context, String path, String mimeType) {
        File file = new File(path).getAbsoluteFile();
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if (!file.getPath().startsWith(storage)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] args = {file.getPath()};
        Ffmpeg.Probe probe = Ffmpeg.probe(file);
        // Only the audio table is filled: a picture or video, which a phone's scanner adds under
        // Images or Video, loses any audio row here and gets a null URI.
        if (probe == null || !probe.hasAudio) {
            resolver.delete(table, MediaStore.MediaColumns.DATA + " = ?", args);
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        String title = probe.tags.get("title");
        // Folders name the kind of sound; audio elsewhere is music.
        String lowPath = file.getPath().toLowerCase(Locale.ROOT);
        boolean ringtone = lowPath.contains("/ringtones/");
        boolean notification = lowPath.contains("/notifications/");
        boolean alarm = lowPath.contains("/alarms/");
        boolean podcast = lowPath.contains("/podcasts/");
        boolean audiobook = lowPath.contains("/audiobooks/");
        boolean recording = lowPath.contains("/recordings/");
        boolean music = lowPath.contains("/music/")
                || !(ringtone || notification || alarm || podcast || audiobook || recording);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, title != null && !title.isEmpty()
                ? title : dot < 0 ? name : name.substring(0, dot));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DURATION, probe.durationMs);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.ARTIST, probe.tags.get("artist"));
        values.put(MediaStore.MediaColumns.ALBUM, probe.tags.get("album"));
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, music ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringtone ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, notification ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, alarm ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_PODCAST, podcast ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_AUDIOBOOK, audiobook ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_RECORDING, recording ? 1 : 0);

        try (Cursor c = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", args, null)) {
            if (c != null && c.moveToFirst()) {
                Uri row = ContentUris.withAppendedId(table, c.getLong(0));
                resolver.update(row, values, null, null);
                return row;
            }
        }
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return resolver.insert(table, values);
    }
}
