/*
 * Static helpers for a media app: copying files, adding or removing media in the system media
 * store and scanner, building the ringtone folder, formatting sizes, durations and file names,
 * converting dp to pixels, and shared Glide image options. It also holds public, mutable static
 * fields that any caller can read and write, such as the rating interval, the retry limit and the
 * copy flag that copyFile sets.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

public class MediaFileUtils {

    /**
     * Starting value for maxRetries.
     */
    private static final int DEFAULT_ERROR_RETRY_COUNT = 3;

    /** Back presses on home between two rate dialogs. */
    public static int ratingInterval = 5;

    /**
     * Uses a calendar in the default time zone, so month and year rollover is handled: Jan 30 plus
     * 3 days gives Feb 2, and a negative n moves back.
     */
    public static Date addDays(Date date, int n) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.DAY_OF_MONTH, n);
        return gc.getTime();
    }

    public static void copyFile(File fromFile, File toFile) throws IOException
    {
        // Sets the shared flag before any check or I/O, so it is already true if the method then
        // throws.
        copyInProgress = true;

        File parentFile = toFile.getParentFile();
        // A target with no parent, such as a bare "a.mp3", throws NullPointerException here.
        Objects.requireNonNull(parentFile);
        // The mkdirs result is ignored; if the folders cannot be made, opening the output stream
        // below fails with FileNotFoundException.
        if (!parentFile.exists()) {
            boolean mkdirs = toFile.getParentFile().mkdirs();
            ignoreBoolean(mkdirs);
        }

        // Creates an empty target when it is missing; an existing target is truncated when
        // FileOutputStream opens it.
        if (!toFile.exists()) {
            boolean newFile = toFile.createNewFile();
            ignoreBoolean(newFile);
        }
        // try-with-resources closes both channels whether the copy finishes or throws.
        try (FileChannel inChannel = new FileInputStream(fromFile).getChannel();
             FileChannel outChannel = new FileOutputStream(toFile).getChannel()) {
            // Copies from position 0 for the source size measured before the transfer starts.
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
        }
    }
    public static int pendingAction = 0;
    public static int pendingExtra = 0;
    public static String title;
    public static String pendingPath;
    public static File tempFile;
    public static String ringtoneUri;

    /**
     * Requires a non-null mimeType on API 20 and above, since equals is called on it.
     */
    public static void removeFromMediaStore(Context context, File file, String mimeType) {
        if (Build.VERSION.SDK_INT >= 20) {
            if (mimeType.equals("video/*")) {
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "= ?", new String[]{file.getAbsolutePath()});
            } else {
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "= ?", new String[]{file.getAbsolutePath()});
            }
        } else {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Set to true by copyFile; being static, it is shared by every caller in the process.
     */
    public static boolean copyInProgress;

    public static int dpToPx(int i) {
        // Multiplies by the system display density and truncates toward zero: 10 dp at density
        // 2.625 gives 26.25, returned as 26.
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }
    
    /** The extension with its dot, or "" when the name has no dot. */
    public static String getFileExtension(String str) {
        // The whole string is searched, so a dot in a folder name counts too: "dir.v2/file" gives
        // ".v2/file".
        int dot = str.lastIndexOf('.');
        return dot < 0 ? "" : str.substring(dot);
    }

    /**
     * Returns "Unknown" for anything that is not a regular file. No unit text is appended: 500
     * bytes gives "500.0", 1536 bytes gives 1.5 KiB as "1.5", and 2621440 bytes gives 2.5 MiB as
     * "2.5", with two decimals at most.
     */
    public static String formatFileSize(File file) {
        double size;
        String ret = "Unknown";
        boolean b = file.isFile();
        if (b) {
            size = file.length();
            if (size < 1024) {
                ret = String.valueOf(size).concat("");
            } else if (size >= 1024 && size < 1024 * 1024) {
                size = (double) Math.round((size / 1024) * 100d);
                ret = String.valueOf((size / 100)).concat("");
            } else {
                size = (double) Math.round((size / (1024 * 1024) * 100d));
                ret = String.valueOf((size / 100)).concat("");
            }

        }
        return ret;
    }


    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Returns null when the platform map has no type for the extension found in the URL.
        return (extension != null) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
    }

    /**
     * Finds the storage root by cutting the first external files path at "Android", then makes
     * sure root/Ringtones and a subfolder named by the app_name string exist, and returns the
     * subfolder's absolute path.
     */
    public static String getRingtoneDirectory(Context context) {
        File[] filesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File file = new File(filesDirs[0],Environment.DIRECTORY_RINGTONES);
        String path = file.toString();

        // A path with no "Android" gives index -1 and substring throws. The cut keeps the trailing
        // slash, so "/storage/emulated/0/Android/data/x/files/Ringtones" becomes
        // "/storage/emulated/0/" and plain concatenation below forms a valid path.
        String substring = path.substring(0, path.indexOf("Android"));
        File file1 = new File(substring + Environment.DIRECTORY_RINGTONES);
        if (!file1.exists()) {
            file1.mkdirs();
            Log.println(Log.ASSERT, "newlog", "creation dir created");
        }
        File file2 = new File(substring + Environment.DIRECTORY_RINGTONES + File.separator + context.getResources().getString(cn.pedant.SweetAlert.R.string.app_name));
        if (!file2.exists()) {
            file2.mkdirs();
            Log.println(Log.ASSERT, "newlog", "creation dir created");
        }
        return file2.getAbsolutePath();
    }


    /**
     * Turns the duration metadata (milliseconds) into zero-padded HH:MM:SS: 3725000 ms is 3725 s,
     * which is 1 h, 2 min and 5 s, giving "01:02:05". Hours of 100 or more print three digits.
     */
    public static String getDurationText(String str) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(str);
            long totalSeconds = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            long hours = totalSeconds / 3600;
            long hourSeconds = 3600 * hours;
            long minutes = (totalSeconds - hourSeconds) / 60;
            long seconds = totalSeconds - (60 * minutes) - hourSeconds;
            return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        } catch (Exception e) {
            // Any failure, such as an unreadable source or missing duration metadata making
            // parseLong fail, yields the marker "skipTrack"; the finally block still releases the
            // retriever.
            return "skipTrack";
        } finally {
            release(mediaMetadataRetriever);
        }
    }

    /** Frees the retriever's native resources; a failure to do so is only logged. */
    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String removeExtension(String str) {
        // Strips everything from the last dot: "song.mp3" gives "song", a name with no dot is
        // returned unchanged, and null gives null.
        return str == null ? null : str.substring(0, str.length() - getFileExtension(str).length());
    }

    /**
     * Asks the media scanner to scan one path, with the type that getMimeType finds for it and no
     * completion listener.
     */
    public static void scanMediaFile(final Context context, final String path) {
        MediaScannerConnection.scanFile(context, new String[] {
                path
        }, new String[] {
                getMimeType(path)
        }, null);
    }

    /**
     * Like scanMediaFile but always gives the type "audio/amr", whatever the file's extension.
     */
    public static void scanAmrFile(final Context context, final String path) {
        MediaScannerConnection.scanFile(context, new String[] {
                path
        }, new String[] {
                "audio/amr"
        }, null);
    }

    public static String fallbackText = "";

    /**
     * Integer.MIN_VALUE is Glide's original-size value, so images load at full size; these shared
     * options show a placeholder drawable while loading.
     */
    public static RequestOptions placeholderRequestOptions = new RequestOptions()
            .placeholder(R.drawable.icn_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(Integer.MIN_VALUE);

    public static RequestOptions musicRequestOptions = new RequestOptions()
            .placeholder(R.drawable.music)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(Integer.MIN_VALUE);

    /**
     * Public and static, so any caller can change the retry limit for the whole process.
     */
    public static int maxRetries = DEFAULT_ERROR_RETRY_COUNT;

    /**
     * The ignore helpers take a value and do nothing with it, so a return value can be passed on
     * rather than dropped.
     */
    public static void ignoreLong(Long l) {
        // Ignore the return value.
    }

    public static void ignoreBoolean(boolean b) {
        // Ignore the return value.
    }

    public static void ignoreInt(int i) {
        // Ignore the return value.
    }
}
