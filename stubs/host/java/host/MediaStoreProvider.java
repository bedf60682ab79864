// Stand-in for the phone's media store and contacts store: one SQLite-backed provider for the authorities "media" and "com.android.contacts".
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of audio and video files (content://media/&lt;volume&gt;/audio|video/media[/id]) and of
 * contacts (content://com.android.contacts/contacts[/id]), with the columns the phone's stores
 * give. Selections, their arguments and sort orders go to SQLite as given; a projection column
 * the store lacks reads as null; a value for a column it lacks is refused as on a phone.
 */
public class MediaStoreProvider extends ContentProvider {

    /** The media columns (audio and video files). */
    static final String MEDIA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
            + "_display_name TEXT, title TEXT, mime_type TEXT, duration INTEGER, _size INTEGER, "
            + "date_added INTEGER, date_modified INTEGER, is_music INTEGER DEFAULT 0, "
            + "is_recording INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, "
            + "is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, is_audiobook INTEGER DEFAULT 0, "
            + "artist TEXT, album TEXT, album_artist TEXT, composer TEXT, genre TEXT, year INTEGER, track INTEGER, "
            + "artist_id INTEGER, album_id INTEGER, bookmark INTEGER, relative_path TEXT, "
            + "bucket_display_name TEXT, volume_name TEXT, is_pending INTEGER DEFAULT 0, "
            + "width INTEGER, height INTEGER";

    /** The contacts columns. */
    static final String CONTACT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, "
            + "display_name_alt TEXT, sort_key TEXT, custom_ringtone TEXT, lookup TEXT, "
            + "has_phone_number INTEGER DEFAULT 0, photo_id INTEGER, photo_uri TEXT, photo_thumb_uri TEXT, "
            + "starred INTEGER DEFAULT 0, send_to_voicemail INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0, "
            + "last_time_contacted INTEGER, in_visible_group INTEGER DEFAULT 1, contact_last_updated_timestamp INTEGER";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The null name keeps the database in memory, so every row is lost when the process ends,
        // unlike the phone's media and contacts stores, which keep their rows on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (" + MEDIA_COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + MEDIA_COLUMNS + ")");
                db.execSQL("CREATE TABLE contacts (" + CONTACT_COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        List<String> columns = columns(table);
        String[] mapped = null;
        if (projection != null) {
            mapped = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                boolean unknown = column.matches("[A-Za-z_][A-Za-z0-9_]*") && !columns.contains(column);
                mapped[i] = unknown ? "NULL AS " + column : column;
            }
        }
        Cursor cursor = helper.getReadableDatabase().query(table, mapped, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        check(table, values);
        // A contacts URI gets a new row here like any other table. The phone's contacts provider
        // refuses inserts into its contacts table, because it builds those rows from raw contacts.
        long id = helper.getWritableDatabase().insertOrThrow(table, null, values);
        Uri row = ContentUris.withAppendedId(dirUri(uri), id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        check(table, values);
        int count = helper.getWritableDatabase().update(table, values, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (id(uri) == null) {
            // For contacts this gives vnd.android.cursor.dir/contacts, while the phone's provider
            // answers with ContactsContract.Contacts.CONTENT_TYPE, vnd.android.cursor.dir/contact.
            // For audio and video it matches the phone's vnd.android.cursor.dir/audio and
            // vnd.android.cursor.dir/video.
            return "vnd.android.cursor.dir/" + table;
        }
        if (table.equals("contacts")) {
            return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
        }
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The table of a URI: audio or video of any volume, or contacts. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        // The volume segment is never compared, so every volume shares one audio table and one
        // video table: a row inserted under internal also shows under external. On a phone the
        // internal and external volumes hold different files.
        if ("media".equals(uri.getAuthority()) && path.size() >= 3 && path.get(2).equals("media")
                && (path.get(1).equals("audio") || path.get(1).equals("video"))) {
            return path.get(1);
        }
        if (ContactsContract.AUTHORITY.equals(uri.getAuthority()) && !path.isEmpty() && path.get(0).equals("contacts")) {
            return "contacts";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The row id a URI names (its last segment when numeric), or null for the whole table. */
    private static String id(Uri uri) {
        List<String> path = uri.getPathSegments();
        int base = "media".equals(uri.getAuthority()) ? 3 : 1;
        String last = path.get(path.size() - 1);
        return path.size() > base && last.matches("\\d+") ? last : null;
    }

    private static Uri dirUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        int base = "media".equals(uri.getAuthority()) ? 3 : 1;
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority());
        for (String segment : path.subList(0, Math.min(base, path.size()))) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    private static String where(Uri uri, String selection) {
        if (id(uri) == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        String id = id(uri);
        if (id == null) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(id);
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    private List<String> columns(String table) {
        List<String> columns = new ArrayList<>();
        for (String column : (table.equals("contacts") ? CONTACT_COLUMNS : MEDIA_COLUMNS).split(", ")) {
            columns.add(column.substring(0, column.indexOf(' ')));
        }
        return columns;
    }

    private void check(String table, ContentValues values) {
        List<String> columns = columns(table);
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                throw new IllegalArgumentException("Invalid column " + key);
            }
        }
    }
}
