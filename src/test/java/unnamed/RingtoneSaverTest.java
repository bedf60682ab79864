/*
 * Opens RingtoneEditActivity on a 70 s MP3 that Host has scanned into the media store and waits
 * for its waveform. The tests then type start and end times into the four minute and second
 * fields, tap save and answer the dialog that opens. FfmpegCommand.lastArguments holds the
 * arguments of the last cut handed on, and setUp clears it, so null means no cut was requested.
 * Robolectric's main looper is paused, so each UI step idles it to run the work it posted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.example.pc.mp3cutterringtonemaker.Activity.RingtoneEditActivity;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.time.Duration;

import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Saving a selection from the editor: the WaveformDialog's answer, the length limits and the
 * FFmpeg command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RingtoneSaverTest {

    private RingtoneEditActivity activity;
    private File song;

    @Before
    public void setUp() throws InterruptedException {
        Host.setUp();
        // 70 s leaves room for the 01:05 end used by the length test.
        song = Host.addSong("tone.mp3", 70);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()))
                .setClass(RuntimeEnvironment.getApplication(), RingtoneEditActivity.class)
                .putExtra("endtime", MediaFileUtils.getDurationText(song.getPath()))
                .putExtra("data", song.getPath());
        activity = Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup().get();
        // The loop both idles the looper and sleeps the test thread, so work on another thread
        // gets real time to finish and post back. After 1000 rounds it gives up and the test goes
        // on.
        for (int i = 0; i < 1000 && !activity.binding.waveformView.isInitialized(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        idle(20);
        // Cleared after the activity is set up, so that only the save under test can fill it.
        FfmpegCommand.lastArguments = null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void type(EditText field, String digits) {
        field.requestFocus();
        field.setText(digits);
        idle(20);
    }

    /** Selects start to end (minutes and seconds), taps save and returns the WaveformDialog. */
    private Dialog save(String startMinutes, String startSeconds, String endMinutes, String endSeconds) {
        type(activity.binding.startMinutesInput, startMinutes);
        type(activity.binding.startSecondsInput, startSeconds);
        type(activity.binding.endMinutesInput, endMinutes);
        type(activity.binding.endSecondsInput, endSeconds);
        activity.binding.tvSave.performClick();
        idle(20);
        return ShadowDialog.getLatestDialog();
    }

    /** Chooses the type (radio button id) in the dialog and taps its Save. */
    private void answer(Dialog dialog, int type) {
        dialog.findViewById(type).performClick();
        dialog.findViewById(R.id.waveformSave).performClick();
        idle(20);
    }

    @Test
    public void savingTwentySecondsHandsFfmpegTheCutAndItsFailureClosesTheProgress() throws Exception {
        Dialog dialog = save("00", "00", "00", "20");
        EditText name = dialog.findViewById(R.id.waveformName);
        // The name field starts as the song's file name, extension included.
        assertEquals("tone.mp3", name.getText().toString());
        name.setText("ring");
        answer(dialog, R.id.waveformRingtone);
        // A valid answer is followed by a new dialog, the progress one. The wait lets the cut end,
        // and the dialog must close even though the run fails here.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, progress);
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertFalse(progress.isShowing());

        // The command carries the start at index 2 and the end at index 4, both as mm:ss, the
        // source at 7 and the target last. The target is under Ringtones/<app name>/, with the
        // typed name plus .mp3.
        String[] command = FfmpegCommand.lastArguments;
        File target = new File(Host.folder("Ringtones"), activity.getString(R.string.app_name) + "/ring.mp3");
        assertEquals("00:00", command[2]);
        assertEquals("00:20", command[4]);
        assertEquals(song.getPath(), command[7]);
        assertEquals(target.getPath(), command[command.length - 1]);
    }

    @Test
    public void tooLongRingtoneOrNotificationIsRefusedWithoutCommand() throws Exception {
        // 01:05 − 00:05 is 60 s, which is refused as a ringtone, while the 20 s cut above went
        // through; below, 10 s is refused as a notification.
        answer(save("00", "05", "01", "05"), R.id.waveformRingtone);
        assertEquals(activity.getString(R.string.ringtone_size_should_not_be_larger), ShadowToast.getTextOfLatestToast());

        answer(save("00", "05", "00", "15"), R.id.waveformNotification);
        assertEquals(activity.getString(R.string.notification_ring_size_not_to_be_longer), ShadowToast.getTextOfLatestToast());
        assertNull(FfmpegCommand.lastArguments);
        // Whatever dialog was shown last is no longer open after the two refusals.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelSendsNothing() {
        Dialog dialog = save("00", "05", "00", "25");
        dialog.findViewById(R.id.waveformCancel).performClick();
        idle(20);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and opens no other one, so it stays the latest.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(FfmpegCommand.lastArguments);
    }
}
