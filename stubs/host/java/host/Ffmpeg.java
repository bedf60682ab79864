// Stand-in for the phone's media parsers and codecs: hands each file on to Debian's ffprobe and ffmpeg.
package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the media shadows read from a file: its length, audio format and tags (ffprobe), its PCM
 * and its embedded picture (ffmpeg).
 */
public final class Ffmpeg {

    private Ffmpeg() {
    }

    /** A file's container and first audio stream as ffprobe reads them. */
    public static final class Probe {
        /** Length in ms. */
        public long durationMs;
        /** Whether the file has an audio stream; the fields below describe the first one. */
        public boolean hasAudio;
        public String codec;
        public int sampleRate;
        public int channels;
        /** Whether the file carries a picture (cover art). */
        public boolean hasPicture;
        /** The container's and the audio stream's tags, by lower-case name. */
        public final Map<String, String> tags = new HashMap<>();
    }

    /** Reads the file with ffprobe; null when ffprobe can't read it. */
    public static Probe probe(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] out;
        try {
            out = run("ffprobe", "-v", "error", "-of", "flat",
                    "-show_entries", "format=duration:format_tags:stream=codec_type,codec_name,sample_rate,"
                            + "channels,duration:stream_tags:stream_disposition=attached_pic",
                    file.getAbsolutePath());
        } catch (IOException e) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (String line : new String(out, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                String value = line.substring(eq + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                }
                values.put(line.substring(0, eq), value);
            }
        }
        Probe probe = new Probe();
        int audio = -1;
        for (int i = 0; values.containsKey("streams.stream." + i + ".codec_type"); i++) {
            String type = values.get("streams.stream." + i + ".codec_type");
            if (type.equals("audio") && audio < 0) {
                audio = i;
            } else if (type.equals("video") && "1".equals(values.get("streams.stream." + i + ".disposition.attached_pic"))) {
                probe.hasPicture = true;
            }
        }
        String duration = values.get("format.duration");
        if (audio >= 0) {
            String prefix = "streams.stream." + audio + ".";
            probe.hasAudio = true;
            probe.codec = values.get(prefix + "codec_name");
            probe.sampleRate = parseInt(values.get(prefix + "sample_rate"));
            probe.channels = parseInt(values.get(prefix + "channels"));
            if (parseDouble(duration) <= 0) {
                duration = values.get(prefix + "duration");
            }
        }
        probe.durationMs = Math.round(parseDouble(duration) * 1000);
        for (Map.Entry<String, String> e : values.entrySet()) {
            String key = e.getKey();
            String prefix = "streams.stream." + audio + ".tags.";
            if (key.startsWith("format.tags.")) {
                probe.tags.put(key.substring(12).toLowerCase(Locale.ROOT), e.getValue());
            } else if (key.startsWith(prefix)) {
                probe.tags.putIfAbsent(key.substring(prefix.length()).toLowerCase(Locale.ROOT), e.getValue());
            }
        }
        return probe;
    }

    /** The first audio stream decoded to interleaved 16-bit little-endian PCM at its own rate. */
    public static byte[] decode(File file) throws IOException {
        return run("ffmpeg", "-v", "error", "-nostdin", "-i", file.getAbsolutePath(),
                "-map", "0:a:0", "-f", "s16le", "-acodec", "pcm_s16le", "-");
    }

    /** The file's embedded picture as stored (JPEG or PNG), or null when it has none. */
    public static byte[] picture(File file) {
        Probe probe = probe(file);
        if (probe == null || !probe.hasPicture) {
            return null;
        }
        try {
            byte[] picture = run("ffmpeg", "-v", "error", "-nostdin", "-i", file.getAbsolutePath(),
                    "-an", "-map", "0:v:0", "-c:v", "copy", "-frames:v", "1", "-f", "image2pipe", "-");
            return picture.length > 0 ? picture : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Runs ffmpeg with the given arguments; an exit code other than 0 is an IOException. */
    public static void ffmpeg(String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-nostdin", "-y"));
        command.addAll(Arrays.asList(args));
        run(command.toArray(new String[0]));
    }

    /**
     * Runs a command and returns its output; an exit code other than 0 is an IOException that
     * carries the command's error text.
     */
    static byte[] run(String... command) throws IOException {
        File err = File.createTempFile("host-ffmpeg", ".log");
        try {
            Process process = new ProcessBuilder(command).redirectError(err)
                    .redirectInput(new File("/dev/null")).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            int code = process.waitFor();
            if (code != 0) {
                String text = new String(java.nio.file.Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException(command[0] + " exited with " + code + ": " + text);
            }
            return out.toByteArray();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            err.delete();
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
