/*
 * Decodes tone files that ffmpeg writes at known rates and lengths and checks the decoders' sample
 * rates and frame counts against ffprobe's reading of the same file. It then checks that a
 * WaveformView given the decoded file maps its last position back to the file's length. Each test
 * relies on Host.setUp having laid out the storage that Host.folder and Host.tone write into.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.example.pc.mp3cutterringtonemaker.Custom.WaveformView;
import com.example.pc.mp3cutterringtonemaker.soundfile.SoundFile;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's decoders: an MP3 through AudioFile (Mp3Parser), the other formats through
 * SoundFile, each drawn by a WaveformView.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDecodingTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** ffprobe's values of the file's audio stream, in the order asked. */
    private static String[] probe(File file, String entries) throws IOException, InterruptedException {
        // -count_packets makes ffprobe read the whole stream so that nb_read_packets is filled,
        // and csv=p=0 prints only the values joined by commas, in the order the entries were asked
        // for.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-count_packets",
                "-show_entries", "stream=" + entries, "-of", "csv=p=0", file.getPath()).start();
        // Standard output is read to its end before waitFor, so a full pipe cannot stall ffprobe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return out.split(",");
    }

    private static WaveformView waveform() {
        return new WaveformView(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void mp3OpensToWaveformOfItsFramesAndSampleRate() throws Exception {
        File mp3 = Host.tone(new File(Host.folder("Music"), "tone.mp3"), 3.0);
        String[] stream = probe(mp3, "sample_rate,nb_read_packets");

        AudioFile audio = AudioFile.create(mp3.getPath(), fraction -> true);
        WaveformView view = waveform();
        view.setSoundFile(audio);

        assertEquals("MP3", audio.getFormatName());
        assertEquals(Integer.parseInt(stream[0]), audio.getSampleRate());
        // The parser also counts the encoder's leading info frame, which ffprobe does not.
        assertEquals(Integer.parseInt(stream[1]), audio.getFrameCount(), 1);
        // At the first zoom level the view spends one position per frame. An MPEG-1 Layer III
        // frame holds 1152 samples, so 3 s at 44100 Hz is about 3 × 44100 / 1152 ≈ 115 frames.
        assertEquals(audio.getFrameCount(), view.getMaxPos());
        assertEquals(3.0, view.pixelsToSeconds(view.getMaxPos()), 0.1);
    }

    @Test
    public void mpeg2Mp3KeepsEveryFrameAndItsLength() throws Exception {
        File mp3 = new File(Host.folder("Music"), "low.mp3");
        // At 22050 Hz the encoder writes MPEG-2 Layer III frames of 576 samples, so 4 s is about 4
        // × 22050 / 576 ≈ 153 frames; read as 1152-sample frames, the file would seem twice as
        // long.
        host.Ffmpeg.ffmpeg("-f", "lavfi", "-i", "sine=f=440:sample_rate=22050:d=4", "-c:a", "libmp3lame",
                "-b:a", "32k", mp3.getPath());
        String[] stream = probe(mp3, "sample_rate,nb_read_packets");

        AudioFile audio = AudioFile.create(mp3.getPath(), null);
        WaveformView view = waveform();
        view.setSoundFile(audio);

        assertEquals(22050, audio.getSampleRate());
        assertEquals(Integer.parseInt(stream[1]), audio.getFrameCount(), 1);
        // The encoder adds about 0.1 s of padding.
        assertEquals(4.1, view.pixelsToSeconds(view.getMaxPos()), 0.1);
    }

    @Test
    public void wavOpensThroughSoundFile() throws Exception {
        File wav = Host.tone(new File(Host.folder("Music"), "tone.wav"), 2.0);
        // For a PCM WAV, duration_ts counts samples, because the stream's time base is one over
        // the sample rate.
        String[] stream = probe(wav, "sample_rate,duration_ts");

        SoundFile sound = SoundFile.create(wav.getPath(), fraction -> true);
        WaveformView view = waveform();
        view.setSoundFile(sound);

        assertEquals("WAV", sound.getFiletype());
        assertEquals(Integer.parseInt(stream[0]), sound.getSampleRate());
        // SoundFile frames hold 1024 samples and a partial last frame counts: 2 s at 44100 Hz is
        // 88200 samples, and (88200 + 1023) / 1024 = 87.
        assertEquals((Integer.parseInt(stream[1]) + 1023) / 1024, sound.getNumFrames());
        assertEquals(sound.getNumFrames(), view.getMaxPos());
        assertEquals(2.0, view.pixelsToSeconds(view.getMaxPos()), 0.05);
    }

    /** Makes a mono tone with ffmpeg: quiet for its first 2 s, loud for the next 2 s. */
    private static File quietThenLoud(String name) throws Exception {
        File file = new File(Host.folder("Music"), name);
        // The volume is evaluated per audio frame, 0.05 before 2 s and 1 after, a twentyfold step;
        // -ac 1 makes the file mono.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=f=440:d=4,volume='if(lt(t,2),0.05,1)':eval=frame", "-ac", "1", file.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** Whether every frame of the loud half is above the quiet half's mean times the factor. */
    private static boolean loudHalfAbove(int[] gains, int numFrames, double factor) {
        // half is the frame at the 2 s step of the 4 s tone. Five frames at each edge of both
        // halves are left out, so the start, the step and the end don't count. With 172 frames,
        // half is 86: frames 5 to 80 (76 of them, which is half − 10) give the mean, and frames 91
        // to 166 are checked.
        int half = numFrames / 2;
        double quiet = 0;
        for (int i = 5; i < half - 5; i++) {
            quiet += gains[i] / (half - 10.0);
        }
        for (int i = half + 5; i < 2 * half - 5; i++) {
            if (gains[i] <= quiet * factor) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void louderFramesHaveHigherGains() throws Exception {
        AudioFile mp3 = AudioFile.create(quietThenLoud("steps.mp3").getPath(), null);
        // The MP3 values need only top the quiet mean, while the WAV gains must top ten times it,
        // which is still under the twentyfold volume step.
        assertTrue(loudHalfAbove(mp3.getFrameSideInfo(), mp3.getFrameCount(), 1.0));

        SoundFile wav = SoundFile.create(quietThenLoud("steps.wav").getPath(), null);
        assertTrue(loudHalfAbove(wav.getFrameGains(), wav.getNumFrames(), 10.0));
    }

    @Test
    public void zoomAndWholeSecondsKeepTheirTimes() throws Exception {
        WaveformView view = waveform();
        view.setSoundFile(AudioFile.create(Host.tone(new File(Host.folder("Music"), "z.mp3"), 12.0).getPath(), null));
        view.setParameters(view.secondsToPixels(5), view.secondsToPixels(11), 0);
        // The time fields show whole seconds, truncated: a marker set to 5 s must not read 4 s,
        // at the first zoom level or after zooming out and back in.
        for (int zoomOuts = 0; zoomOuts <= 4; zoomOuts += 4) {
            for (int i = 0; i < zoomOuts; i++) {
                view.zoomOut();
            }
            if (zoomOuts > 0) {
                view.zoomIn();
            }
            assertEquals(5, (int) view.pixelsToSeconds(view.getStart()));
            assertEquals(11, (int) view.pixelsToSeconds(view.getEnd()));
        }
        assertEquals(1, view.getZoomLevel());
        int pixel = view.getStart() + 7;
        // A pixel seven past the start, turned to seconds, narrowed to float and turned back, must
        // land on the same pixel.
        assertEquals(pixel, view.secondsToPixels((float) view.pixelsToSeconds(pixel)));
    }

    @Test
    public void decodersRefuseWhatTheyCannotRead() throws Exception {
        // Nothing writes notes.txt, so this path has no file behind it.
        assertNull(AudioFile.create(new File(Host.folder("Music"), "notes.txt").getPath(), null));
        // The MP3 scanner takes no other format: a WAV is SoundFile's.
        assertNull(AudioFile.create(Host.tone(new File(Host.folder("Music"), "tone.wav"), 1.0).getPath(), null));

        // A listener that says stop ends the decoding: SoundFile gives nothing, the MP3 scan
        // keeps the frames found before the first report (none).
        File wav = Host.tone(new File(Host.folder("Music"), "stop.wav"), 1.0);
        assertNull(SoundFile.create(wav.getPath(), fraction -> false));
        File mp3 = Host.tone(new File(Host.folder("Music"), "stop.mp3"), 1.0);
        assertEquals(0, AudioFile.create(mp3.getPath(), fraction -> false).getFrameCount());

        File video = new File(Host.folder("Music"), "video.m4a");
        // A one-second 16×16 video in an MP4 container with no audio track, despite the .m4a name;
        // SoundFile throws for it rather than returning null.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=black:s=16x16:d=1", "-c:v", "mpeg4", "-f", "mp4", video.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        assertThrows(SoundFile.InvalidInputException.class, () -> SoundFile.create(video.getPath(), null));
    }
}
