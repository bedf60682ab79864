package host;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the phone around the app under Robolectric: the one shared setup that the tests
 * and the launcher use (storage, media and contacts store, permissions, microphone, promo server).
 */
public final class Host {

    /**
     * Call first in every Robolectric test (@Before) and in the launcher: lays out the external
     * storage as a phone's (…/Android/data/&lt;package&gt;/files), registers the SQLite media and
     * contacts provider under "media" and "com.android.contacts", grants the app's permissions
     * (storage, RECORD_AUDIO, contacts) and lets the app write system settings.
     */
    public static void setUp() {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** The device's external storage root. */
    public static File storage() {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** A folder of the external storage (Music, Recordings, Ringtones, ...), made if missing. */
    public static File folder(String name) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /**
     * Writes a sine tone of the given length with ffmpeg; the format follows the file's extension
     * (.mp3, .wav, .ogg, .m4a, .aac, .3gp, .amr). Returns the file.
     */
    public static File tone(File target, double seconds) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** Scans the file into the media store as a phone's scanner does and returns its row's URI. */
    public static Uri scan(File file) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** A tone of the given length in the Music folder, scanned. */
    public static File addSong(String fileName, double seconds) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** Adds a contact to the contacts store and returns its _id. */
    public static long addContact(String name) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** The sound file that the microphone hears (null: no microphone). */
    public static void microphone(File sound) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /**
     * Starts the promo server on 127.0.0.1 (the address of R.string.ads_json): its POST answer is
     * the file promo.json of the folder, and it serves the folder's other files (the icons).
     */
    public static void startPromoServer(File folder) {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** How many POST requests the promo server has answered since it started. */
    public static int promoRequests() {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }

    /** Stops the promo server if it runs. */
    public static void stopPromoServer() {
        throw new UnsupportedOperationException("host stand-in not written yet");
    }
}
