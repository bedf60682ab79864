/*
 * Builds the song lists from the external audio table. getAudioCursor and getRecordingCursor
 * select rows with the same three columns, sorted by title. readInto turns each row into a
 * SongItem through getSongItem, drops rows whose file is gone, and closes the cursor. query chains
 * these steps and adds recordings after the music when all songs are asked for.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads songs, created ringtones and recordings from the media store. A row whose file no longer
 * exists reads as null.
 */
public class MediaStoreQuery {

    /**
     * getSongItem reads exactly these columns by name, so any cursor passed to it must include all
     * three or getColumnIndexOrThrow throws.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};

    /**
     * Every music row when isAllSong is true, otherwise the rows inside the app's ringtone folder
     * (the ringtones it created).
     */
    public static Cursor getAudioCursor(Context context, boolean isAllSong) {
        if (isAllSong) {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        }
        // The trailing separator makes the prefix a whole folder: with folder "/x/Ringtones/", a
        // file "/x/RingtonesOld/a.mp3" does not match "/x/Ringtones/%".
        String folder = MediaFileUtils.getRingtoneDirectory(context) + File.separator;
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{folder + "%"}, MediaStore.Audio.Media.TITLE);
    }

    /** The recordings of the media store. */
    public static Cursor getRecordingCursor(Context context) {
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media.IS_RECORDING + " != 0", null, MediaStore.Audio.Media.TITLE);
    }

    /** The song of the cursor's current row, or null when its file is gone. */
    public static SongItem getSongItem(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        // Checking the file on disk filters out rows that the media store still lists after their
        // file was deleted.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        SongItem song = new SongItem();
        song.path = path;
        song.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        // DURATION is read as a long, in milliseconds as the media store keeps it.
        song.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        return song;
    }

    /** The recording of the cursor's current row, or null when its file is gone. */
    public static SongItem getRecordingItem(Cursor cursor) {
        return getSongItem(cursor);
    }

    /**
     * The list the song lists show: with isAllSong the music and then the recordings (as
     * AllMusicActivity lists them), otherwise the created ringtones.
     */
    public static List<SongItem> query(Context context, boolean isAllSong) {
        List<SongItem> songs = new ArrayList<>();
        readInto(getAudioCursor(context, isAllSong), songs);
        if (isAllSong) {
            // A row marked both as music and as a recording is read by both queries and appears
            // twice in the list.
            readInto(getRecordingCursor(context), songs);
        }
        return songs;
    }

    private static void readInto(Cursor cursor, List<SongItem> songs) {
        // A null cursor, which a failed query can return, adds nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            SongItem song = getSongItem(cursor);
            if (song != null) {
                songs.add(song);
            }
        }
        cursor.close();
    }
}
