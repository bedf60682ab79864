// Stand-in for the phone's microphone and MediaRecorder: records the sound file that Host.microphone names, encoded by ffmpeg.
package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * MediaRecorder's own code runs; its native half records: from start() to stop() on Robolectric's
 * clock the microphone hears the file named by the system property {@link #MICROPHONE} (looped),
 * and stop() writes that stretch with ffmpeg in the output format and audio encoder set. Without
 * a microphone file, prepare() fails with IOException as on a phone without a microphone.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder {

    /** The system property naming the sound file the microphone hears. */
    public static final String MICROPHONE = "host.microphone";

    @RealObject
    private MediaRecorder recorder;

    private int outputFormat;
    private int audioEncoder;
    private int samplingRate;
    private int channels = 1;
    private int bitRate;
    private File microphone;
    private File output;
    private long startedAt = -1;

    /**
     * The source is ignored and RECORD_AUDIO is never checked. A phone fails here with
     * RuntimeException when the permission is missing, while in this stub every source hears the
     * microphone file.
     */
    @Implementation
    protected void setAudioSource(int source) {
    }

    @Implementation
    protected void setOutputFormat(int format) {
        outputFormat = format;
    }

    @Implementation
    protected void setAudioEncoder(int encoder) {
        audioEncoder = encoder;
    }

    /** Sampling rate, channels and bit rate reach the native half as parameters. */
    @Implementation
    protected void setParameter(String nameValuePair) {
        String[] pair = nameValuePair.split("=", 2);
        int value = Integer.parseInt(pair[1].trim());
        switch (pair[0]) {
            case "audio-param-sampling-rate":
                samplingRate = value;
                break;
            case "audio-param-number-of-channels":
                channels = value;
                break;
            case "audio-param-encoding-bitrate":
                bitRate = value;
                break;
            default:
                break;
        }
    }

    /**
     * The descriptor is dropped, so output set only through a FileDescriptor makes _prepare fail
     * with "No valid output file", where a phone records into that descriptor.
     */
    @Implementation
    protected void _setOutputFile(java.io.FileDescriptor fd) {
    }

    @Implementation
    protected void _prepare() throws IOException {
        String sound = System.getProperty(MICROPHONE);
        if (sound == null || !new File(sound).isFile()) {
            throw new IOException("prepare failed.");
        }
        String path = ReflectionHelpers.getField(recorder, "mPath");
        File file = ReflectionHelpers.getField(recorder, "mFile");
        if (path == null && file == null) {
            throw new IOException("No valid output file");
        }
        microphone = new File(sound);
        output = file != null ? file : new File(path);
    }

    @Implementation
    protected void start() {
        if (output == null) {
            throw new IllegalStateException("start called in an invalid state");
        }
        startedAt = SystemClock.uptimeMillis();
    }

    /** Writes what the microphone heard; with nothing heard it fails as on a phone. */
    @Implementation
    protected void stop() {
        if (startedAt < 0) {
            throw new IllegalStateException("stop called in an invalid state");
        }
        long millis = SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
        if (millis <= 0) {
            throw new RuntimeException("stop failed.");
        }
        String codec;
        int rate = samplingRate > 0 ? samplingRate : 8000;
        int channelCount = channels;
        switch (audioEncoder) {
            case MediaRecorder.AudioEncoder.AMR_WB:
                codec = "libvo_amrwbenc";
                rate = 16000;
                channelCount = 1;
                break;
            case MediaRecorder.AudioEncoder.AAC:
            case MediaRecorder.AudioEncoder.HE_AAC:
            case MediaRecorder.AudioEncoder.AAC_ELD:
                codec = "aac";
                break;
            case MediaRecorder.AudioEncoder.VORBIS:
                codec = "libvorbis";
                break;
            case MediaRecorder.AudioEncoder.OPUS:
                codec = "libopus";
                rate = 48000;
                break;
            default:
                codec = "libopencore_amrnb";
                rate = 8000;
                channelCount = 1;
                break;
        }
        String format;
        switch (outputFormat) {
            case MediaRecorder.OutputFormat.MPEG_4:
                format = "mp4";
                break;
            case MediaRecorder.OutputFormat.AMR_NB:
            case MediaRecorder.OutputFormat.AMR_WB:
                format = "amr";
                break;
            case MediaRecorder.OutputFormat.AAC_ADTS:
                format = "adts";
                break;
            case MediaRecorder.OutputFormat.MPEG_2_TS:
                format = "mpegts";
                break;
            case MediaRecorder.OutputFormat.WEBM:
                format = "webm";
                break;
            case MediaRecorder.OutputFormat.OGG:
                format = "ogg";
                break;
            default:
                format = "3gp";
                break;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-stream_loop", "-1", "-i", microphone.getAbsolutePath(),
                "-vn", "-t", String.valueOf(millis / 1000.0), "-ac", String.valueOf(channelCount),
                "-ar", String.valueOf(rate), "-c:a", codec));
        // The bit rate reaches only AAC, so AMR, Vorbis and Opus get ffmpeg's default rate,
        // whereas a phone's encoders also take setAudioEncodingBitRate.
        if (bitRate > 0 && codec.equals("aac")) {
            args.addAll(Arrays.asList("-b:a", String.valueOf(bitRate)));
        }
        args.addAll(Arrays.asList("-f", format, output.getAbsolutePath()));
        try {
            Ffmpeg.ffmpeg(args.toArray(new String[0]));
        } catch (IOException e) {
            throw new RuntimeException("stop failed.", e);
        }
    }

    @Implementation
    protected void native_reset() {
        output = null;
        startedAt = -1;
    }

    @Implementation
    protected void release() {
        native_reset();
    }
}
