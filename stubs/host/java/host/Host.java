// Stand-in for the phone around the app under Robolectric: the shared setup of storage, stores, permissions, microphone and promo server.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;

import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stand-in for the phone around the app under Robolectric: the one shared setup that the tests
 * and the launcher use (storage, media and contacts store, permissions, microphone, promo server).
 */
public final class Host {

    /** The permissions the app asks for, granted by setUp() as a user would on the prompts. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /** The folders a phone's shared storage starts with. */
    private static final String[] FOLDERS = {
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES,
            Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_RECORDINGS};

    private static PromoServer promoServer;

    private Host() {
    }

    /**
     * Call first in every Robolectric test (@Before) and in the launcher: lays out the external
     * storage as a phone's (…/Android/data/&lt;package&gt;/files), registers the SQLite media and
     * contacts provider under "media" and "com.android.contacts", grants the app's permissions
     * (storage, RECORD_AUDIO, contacts) and lets the app write system settings.
     */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Path root = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").resolve("emulated/0");
        root.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : FOLDERS) {
            folder(name);
        }
        app.getExternalFilesDir(null);

        ProviderInfo info = new ProviderInfo();
        // A single provider serves both the media and the contacts authorities here, whereas on
        // Android the media store and the contacts store are separate providers.
        info.authority = "media;" + ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);

        shadowOf(app).grantPermissions(PERMISSIONS);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);

        // The extractor hands out PCM; the decoders pass it on in buffers that hold a sample.
        for (String mimeType : HostMediaExtractor.MIME_TYPES) {
            ShadowMediaCodec.addDecoder(mimeType, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                    (in, out) -> out.put(in)));
        }
        microphone(null);
        stopPromoServer();
    }

    /** The device's external storage root. */
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** A folder of the external storage (Music, Recordings, Ringtones, ...), made if missing. */
    public static File folder(String name) {
        File folder = new File(storage(), name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Writes a sine tone of the given length with ffmpeg; the format follows the file's extension
     * (.mp3, .wav, .ogg, .m4a, .aac, .3gp, .amr). Returns the file.
     */
    public static File tone(File target, double seconds) {
        String name = target.getName().toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String[] codec;
        switch (extension) {
            case "3gp":
                codec = new String[]{"-ar", "16000", "-ac", "1", "-c:a", "libvo_amrwbenc"};
                break;
            case "amr":
                codec = new String[]{"-ar", "8000", "-ac", "1", "-c:a", "libopencore_amrnb"};
                break;
            case "mp3":
                codec = new String[]{"-ac", "2", "-c:a", "libmp3lame"};
                break;
            case "ogg":
                codec = new String[]{"-ac", "2", "-c:a", "libvorbis"};
                break;
            case "wav":
                codec = new String[]{"-ac", "2", "-c:a", "pcm_s16le"};
                break;
            default:
                codec = new String[]{"-ac", "2", "-c:a", "aac"};
                break;
        }
        target.getAbsoluteFile().getParentFile().mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList(
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds)));
        args.addAll(Arrays.asList(codec));
        args.add(target.getAbsolutePath());
        try {
            Ffmpeg.ffmpeg(args.toArray(new String[0]));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return target;
    }

    /** Scans the file into the media store as a phone's scanner does and returns its row's URI. */
    public static Uri scan(File file) {
        return HostMediaScanner.scan(RuntimeEnvironment.getApplication(), file.getAbsolutePath(), null);
    }

    /** A tone of the given length in the Music folder, scanned. */
    public static File addSong(String fileName, double seconds) {
        File song = tone(new File(folder(Environment.DIRECTORY_MUSIC), fileName), seconds);
        scan(song);
        return song;
    }

    /** Adds a contact to the contacts store and returns its _id. */
    public static long addContact(String name) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.LOOKUP_KEY, name.toLowerCase(Locale.ROOT));
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, values);
        // This code expects the insert to return a row URI whose last segment is the new _id.
        // Android's contacts provider refuses inserts into Contacts, where contacts are built from
        // raw contacts instead.
        return Long.parseLong(row.getLastPathSegment());
    }

    /** The sound file that the microphone hears (null: no microphone). */
    public static void microphone(File sound) {
        if (sound == null) {
            System.clearProperty(HostMediaRecorder.MICROPHONE);
        } else {
            System.setProperty(HostMediaRecorder.MICROPHONE, sound.getAbsolutePath());
        }
    }

    /**
     * Starts the promo server on 127.0.0.1 (the address of R.string.ads_json): its POST answer is
     * the file promo.json of the folder, and it serves the folder's other files (the icons).
     */
    public static void startPromoServer(File folder) {
        stopPromoServer();
        promoServer = new PromoServer(folder, RuntimeEnvironment.getApplication().getString(R.string.ads_json));
    }

    /** How many POST requests the promo server has answered since it started. */
    public static int promoRequests() {
        return promoServer == null ? 0 : promoServer.posts();
    }

    /** Stops the promo server if it runs. */
    public static void stopPromoServer() {
        if (promoServer != null) {
            promoServer.stop();
            promoServer = null;
        }
    }
}
