// Stand-in for the phone's MediaPlayer: Robolectric's simulated player, told each file's real length by ffprobe.
package host;

import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's player (prepare, start, pause, seek, position and completion on Robolectric's
 * clock) with the length of the file, or of the byte range of a file descriptor, that ffprobe
 * reads. A missing file or one ffprobe can't read fails in setDataSource with IOException.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        know(toDataSource(path), file, 0, file.length());
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        know(toDataSource(fd, offset, length), fileOf(fd), offset, length);
        super.setDataSource(fd, offset, length);
    }

    /** As on a phone, the position reads as the seek target as soon as seekTo is called. */
    @Implementation
    @Override
    protected int getCurrentPosition() {
        int pending = getPendingSeek();
        return pending >= 0 ? Math.min(pending, getDurationRaw()) : super.getCurrentPosition();
    }

    /** Tells Robolectric's player the length of the file's byte range. */
    private static void know(DataSource source, File file, long offset, long length) throws IOException {
        Ffmpeg.Probe probe;
        if (offset == 0 && length >= file.length()) {
            probe = Ffmpeg.probe(file);
        } else {
            File part = File.createTempFile("host-player", file.getName());
            try (FileInputStream in = new FileInputStream(file)) {
                in.getChannel().position(offset);
                Files.write(part.toPath(), in.readNBytes((int) Math.min(length, file.length() - offset)));
                probe = Ffmpeg.probe(part);
            } finally {
                part.delete();
            }
        }
        if (probe == null || !probe.hasAudio) {
            throw new IOException("setDataSource failed.: status=0x80000000");
        }
        // The 0 is Robolectric's preparation delay, so the player is prepared without any time
        // passing on its clock, unlike a phone's player.
        addMediaInfo(source, new MediaInfo((int) probe.durationMs, 0));
    }

    /** The file an open descriptor reads, found through /proc. */
    private static File fileOf(FileDescriptor fd) throws IOException {
        try {
            // java.io is closed to reflection; Unsafe reads the descriptor's number.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Object offset = unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, FileDescriptor.class.getDeclaredField("fd"));
            int number = (int) unsafeClass.getMethod("getInt", Object.class, long.class).invoke(unsafe, fd, offset);
            // Where /proc/self/fd is absent, as on macOS or Windows, reading the link throws
            // IOException, whereas a phone's player takes any open descriptor.
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toFile();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException("setDataSource failed.: status=0x80000000", e);
        }
    }
}
