// Stand-in for the phone's MediaMetadataRetriever: a file's length and tags from ffprobe, its embedded picture from ffmpeg.
package host;

import android.media.MediaMetadataRetriever;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Reads the file given to setDataSource(String) with ffprobe. A path that is no file fails with
 * IllegalArgumentException and a file ffprobe can't read with RuntimeException, as on a phone.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMetadataRetriever {

    private File file;
    private Ffmpeg.Probe probe;

    @Implementation
    protected void setDataSource(String path) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("No such file: " + path);
        }
        probe = Ffmpeg.probe(new File(path));
        if (probe == null) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000");
        }
        file = new File(path);
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (probe == null) {
            return null;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(probe.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_TITLE:
                return probe.tags.get("title");
            case MediaMetadataRetriever.METADATA_KEY_ARTIST:
                return probe.tags.get("artist");
            // Every other key gives null, such as album, MIME type or bit rate, even where a
            // phone's retriever reads them from the file.
            default:
                return null;
        }
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        return file == null ? null : Ffmpeg.picture(file);
    }

    @Implementation
    protected void release() {
        file = null;
        probe = null;
    }
}
