// Stand-in for the phone's MediaExtractor: a file's first audio track as ffmpeg decodes it, handed out as PCM samples.
package host;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Gives a file's first audio track with its MIME type, sample rate, channel count and duration
 * from ffprobe, and its samples as the 16-bit PCM that ffmpeg decodes, in chunks of 1152 frames
 * (Robolectric's MediaCodec, which Host.setUp() configures, passes them on as the decoded
 * output). A file ffprobe can't read fails with IOException; a file without audio has no track.
 */
@Implements(MediaExtractor.class)
public class HostMediaExtractor {

    /** Frames per sample, as in an MP3 frame. */
    private static final int FRAMES_PER_SAMPLE = 1152;

    /** The MIME types of the decoders Host.setUp() sets up. */
    static final String[] MIME_TYPES = {"audio/mpeg", "audio/mp4a-latm", "audio/vorbis", "audio/opus",
            "audio/flac", "audio/3gpp", "audio/amr-wb", "audio/raw", "audio/x-ms-wma", "audio/ac3"};

    private MediaFormat format;
    private byte[] pcm;
    private int frameBytes;
    private boolean selected;
    private int position;
    private int lastRead;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        File file = new File(path);
        // Only a local file is read here: an http URL, which Android's extractor also takes, fails
        // with FileNotFoundException.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        Ffmpeg.Probe probe = Ffmpeg.probe(file);
        if (probe == null) {
            throw new IOException("Failed to instantiate extractor.");
        }
        if (!probe.hasAudio || probe.sampleRate <= 0 || probe.channels <= 0) {
            return;
        }
        pcm = Ffmpeg.decode(file);
        frameBytes = 2 * probe.channels;
        format = MediaFormat.createAudioFormat(mimeType(probe.codec), probe.sampleRate, probe.channels);
        format.setLong(MediaFormat.KEY_DURATION, probe.durationMs * 1000);
    }

    @Implementation
    protected int getTrackCount() {
        return format == null ? 0 : 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        if (format == null || index != 0) {
            throw new IllegalArgumentException("No track " + index);
        }
        return new MediaFormat(format);
    }

    @Implementation
    protected void selectTrack(int index) {
        getTrackFormat(index);
        selected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected = false;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        return selected && position < pcm.length ? 0 : -1;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (getSampleTrackIndex() < 0) {
            return -1;
        }
        int size = Math.min(sampleSize(), (buffer.capacity() - offset) / frameBytes * frameBytes);
        buffer.clear();
        buffer.position(offset);
        buffer.put(pcm, position, size);
        buffer.limit(offset + size);
        buffer.position(offset);
        lastRead = size;
        return size;
    }

    @Implementation
    protected long getSampleSize() {
        return getSampleTrackIndex() < 0 ? -1 : sampleSize();
    }

    @Implementation
    protected long getSampleTime() {
        if (getSampleTrackIndex() < 0) {
            return -1;
        }
        return (long) (position / frameBytes) * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    @Implementation
    protected int getSampleFlags() {
        return getSampleTrackIndex() < 0 ? -1 : MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    @Implementation
    protected boolean advance() {
        if (getSampleTrackIndex() < 0) {
            return false;
        }
        position += lastRead > 0 ? lastRead : sampleSize();
        lastRead = 0;
        return position < pcm.length;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        if (format != null) {
            long frame = timeUs * format.getInteger(MediaFormat.KEY_SAMPLE_RATE) / 1_000_000L;
            // The mode is ignored, so every seek lands on the start of the 1152-frame chunk that
            // holds timeUs, where a phone's SEEK_TO_NEXT_SYNC would go forward. For example, at
            // 44100 Hz, 100000 us is frame 4410, which is in chunk 3, so the seek lands on frame
            // 3456.
            position = (int) Math.max(0, Math.min(pcm.length, frame / FRAMES_PER_SAMPLE * FRAMES_PER_SAMPLE * frameBytes));
            lastRead = 0;
        }
    }

    @Implementation
    protected void release() {
        format = null;
        pcm = null;
        selected = false;
    }

    private int sampleSize() {
        return Math.min(FRAMES_PER_SAMPLE * frameBytes, pcm.length - position);
    }

    /** The MIME type a phone's extractor gives for an ffmpeg codec name. */
    private static String mimeType(String codec) {
        String name = codec == null ? "" : codec.toLowerCase(Locale.ROOT);
        switch (name) {
            case "mp3":
            case "mp2":
                return "audio/mpeg";
            case "aac":
                return "audio/mp4a-latm";
            case "amr_nb":
                return "audio/3gpp";
            case "amr_wb":
                return "audio/amr-wb";
            case "wmav2":
                return "audio/x-ms-wma";
            default:
                return name.startsWith("pcm_") ? "audio/raw" : "audio/" + name;
        }
    }
}
