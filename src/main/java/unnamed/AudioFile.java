/*
 * Picks and runs a frame parser for an audio file by its extension. A static table maps each
 * extension to a Factory; create looks up the file's extension, builds a parser, attaches the
 * progress listener and calls parseFrames. The subclass then answers frame count, offsets, gains,
 * bitrate and sample rate from what parsing found.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A compressed audio file read frame by frame without decoding. The parser is picked by the
 * file's extension from the registered factories.
 */
public abstract class AudioFile {

    /**
     * Told how far parsing has got; returning false stops it.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Makes parsers of one format and names the extensions they take.
     */
    public interface Factory {
        AudioFile create();

        String[] getSupportedExtensions();
    }

    private static final Factory[] FACTORIES = new Factory[]{Mp3Parser.createFactory()};
    /**
     * Filled once when the class loads. If two factories named the same extension, the later one
     * in FACTORIES would win, because put replaces the earlier entry.
     */
    private static final Map<String, Factory> FACTORIES_BY_EXTENSION = new HashMap<>();

    static {
        for (Factory factory : FACTORIES) {
            for (String extension : factory.getSupportedExtensions()) {
                FACTORIES_BY_EXTENSION.put(extension, factory);
            }
        }
    }

    public File inputFile;
    public ProgressListener progressListener;

    /**
     * Parses the file at path with the parser its extension calls for. Returns null when no
     * registered factory takes the extension.
     */
    public static AudioFile create(String path, ProgressListener progressListener) throws IOException {
        File file = new File(path);
        String name = file.getName();
        // Takes everything after the last dot, lowercased with Locale.ROOT so the result does not
        // depend on the device language: "Tone.MP3" looks up "mp3". A name with no dot gives
        // lastIndexOf -1, so the whole name is looked up.
        Factory factory = FACTORIES_BY_EXTENSION.get(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        if (factory == null) {
            return null;
        }
        AudioFile audioFile = factory.create();
        // The listener is set before parsing so that it is in place while parseFrames runs.
        audioFile.progressListener = progressListener;
        audioFile.parseFrames(file);
        return audioFile;
    }

    /**
     * Reads the frames of the file. Subclasses call this first; it records the file.
     */
    public void parseFrames(File file) throws IOException {
        inputFile = file;
    }

    /**
     * The byte offset in the file where the given frame starts.
     */
    public int frameToByteOffset(int frame) {
        return getFrameOffset(frame);
    }

    public abstract String getFormatName();

    /**
     * The average bitrate in kbit/s.
     */
    public abstract int getBitrate();

    /**
     * One gain value per frame, taken from the frames' side info.
     */
    public abstract int[] getFrameSideInfo();

    public abstract int[] getFrameOffsets();

    public abstract int getFrameCount();

    public abstract int getSampleRate();

    public abstract int getSamplesPerFrame();

    public abstract int getFrameOffset(int frameIndex);
}
