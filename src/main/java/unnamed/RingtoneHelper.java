/*
 * Runs one ringtone action for an audio file path. It finds the path's row in the external audio
 * media store and takes the row's content URI and title, then sets the ringtone, starts a contact
 * pick or starts a share. Both the parked request and the contact pick finish in the caller's
 * onActivityResult, which reads the values from MediaFileUtils' static fields.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.iApp.mp3cutter.ringtonemaker.R;

/**
 * The ringtone actions on one audio file, each through the file's media-store row: 1 makes it the
 * phone's default ringtone, 100 picks a contact for it (the caller's onActivityResult gets the
 * contact with request code 1), 101 shares it.
 */
public class RingtoneHelper {

    /**
     * Without the right to write system settings, action 1 keeps path, action and extra in
     * MediaFileUtils.pendingPath, pendingAction and pendingExtra and asks for the right with
     * request code 3; the caller resumes from there.
     */
    public static void startAction(Activity activity, String path, int action, int extra) {
        // The permission check comes before the query, so no lookup is done while the action
        // cannot finish; actions 100 and 101 never need this permission.
        if (action == 1 && Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
            MediaFileUtils.pendingPath = path;
            MediaFileUtils.pendingAction = action;
            MediaFileUtils.pendingExtra = extra;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI opens the write-settings page for this app alone.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 3);
            return;
        }
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The path must equal the row's DATA column exactly, so a file that was never scanned
        // yields no row.
        Cursor c = activity.getContentResolver().query(contentUri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        // Both a null cursor and an empty result end in the error toast, and the cursor is closed
        // on both paths.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            return;
        }
        // Columns follow the projection, with 0 as _ID and 1 as TITLE; for example, _ID 42 gives
        // the content URI ending in /42.
        Uri uri = ContentUris.withAppendedId(contentUri, c.getLong(0));
        String title = c.getString(1);
        c.close();
        if (action == 1) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(activity, activity.getString(R.string.ringSuccessful), Toast.LENGTH_SHORT).show();
        } else if (action == 100) {
            // Statics carry the URI and title across to the later result that delivers the chosen
            // contact.
            MediaFileUtils.ringtoneUri = uri.toString();
            MediaFileUtils.title = title;
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else if (action == 101) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(share);
        }
    }
}
