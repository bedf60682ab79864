/*
 * Robolectric tests that drive RecordedAudioActivity's record, play, save and back controls with a
 * microphone that Host feeds from a file. Each test checks the recording file, the MediaPlayer,
 * the recorder fields and the intent that opens the editor. setUp points the microphone at a
 * 10-second tone and builds a fresh activity. record taps the record button twice around a set
 * span of looper time, so the recording length is known in advance. The fields recordingPath,
 * isRecording, isPlaybackMode and mediaRecorder are read straight from the activity.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordedAudioActivityTest {

    /**
     * Kept so that tests can drive the lifecycle themselves, as the destroy and pause-stop-destroy
     * calls do.
     */
    private ActivityController<RecordedAudioActivity> controller;
    private RecordedAudioActivity activity;

    @Before
    public void setUp() {
        host.Host.setUp();
        // voice.wav, a 10-second tone, is what the recorder hears. The recording's length comes
        // from the span recorded, not from the tone.
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        host.Host.microphone(host.Host.tone(voice, 10));
        controller = Robolectric.buildActivity(RecordedAudioActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps record, lets the clock run for the given time, taps again to stop. */
    private File record(long millis) {
        click(R.id.imgRecordAudio);
        // The recording's length follows looper time: 3500 ms here gives an end time of
        // "00:00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        click(R.id.imgRecordAudio);
        return new File(activity.recordingPath);
    }

    @Test
    public void recordPlayAndSaveOpensTheEditorWithTheDuration() {
        File recording = record(3500);
        assertTrue(recording.length() > 0);
        assertEquals(View.VISIBLE, activity.binding.tvBtnPlay.getVisibility());

        click(R.id.tvBtnPlay);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.binding.playChronometer.getVisibility());

        click(R.id.tvSave);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(recording.getPath(), editor.getData().getPath());
        // The duration is given in whole seconds, so 3500 ms becomes "00:00:03".
        assertEquals("00:00:03", editor.getStringExtra("endtime"));
        assertTrue(activity.isFinishing());
        // Destroying the activity after saving leaves the file for the editor, unlike back, which
        // deletes it.
        controller.destroy();
        assertTrue(recording.exists());
    }

    @Test
    public void saveNeedsAFinishedRecordingLongerThanOneSecond() {
        // Saving with no recording is refused with its own toast.
        click(R.id.tvSave);
        assertEquals(activity.getString(R.string.record_audio_first), ShadowToast.getTextOfLatestToast());

        // Saving while the recorder still runs is refused with a different toast.
        click(R.id.imgRecordAudio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        click(R.id.tvSave);
        assertEquals(activity.getString(R.string.audio_being_recorded), ShadowToast.getTextOfLatestToast());

        // Stopping after 1000 ms gives a recording that is not longer than one second, so saving
        // is refused and no activity starts.
        click(R.id.imgRecordAudio);
        click(R.id.tvSave);
        assertEquals(activity.getString(R.string.audio_more_then_one_sec), ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backDeletesTheUnsavedRecording() {
        File recording = record(2000);
        assertTrue(recording.exists());
        // Back without saving deletes the recording from disk.
        activity.onBackPressed();
        assertFalse(recording.exists());
    }

    @Test
    public void recordButtonPausesAndResumesPlaybackOfTheRecording() {
        File recording = record(3000);
        click(R.id.tvBtnPlay);

        // Pressing record during playback pauses the player instead of starting a new recording,
        // and the file is kept.
        click(R.id.imgRecordAudio);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(activity.isRecording);
        assertTrue(recording.exists());
        // A second press resumes playback.
        click(R.id.imgRecordAudio);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void aFailedStopLeavesTheRecorderReadyForTheNext() throws Exception {
        // A microphone that hears what no encoder takes: the recorder's stop fails.
        File noise = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.txt");
        java.nio.file.Files.write(noise.toPath(), "not audio".getBytes("UTF-8"));
        // Saves the microphone path that setUp set, so the second half can switch back to it.
        File voice = new File(System.getProperty(host.HostMediaRecorder.MICROPHONE));
        host.Host.microphone(noise);
        record(2000);
        // After the failed stop the recorder is no longer recording and the field is null, so the
        // next record press starts from scratch.
        assertFalse(activity.isRecording);
        org.junit.Assert.assertNull(activity.mediaRecorder);
        // Nothing was recorded to play.
        click(R.id.tvBtnPlay);
        // Play does nothing, because no file was kept.
        assertFalse(activity.isPlaybackMode);

        host.Host.microphone(voice);
        record(3000);
        click(R.id.tvSave);
        // The next recording with the real tone saves normally with its 3-second end time.
        assertEquals("00:00:03", shadowOf(activity).getNextStartedActivity().getStringExtra("endtime"));
    }

    @Test
    public void leavingRightAfterStartingStopsTheRecorder() {
        click(R.id.imgRecordAudio);
        activity.onBackPressed();
        assertFalse(activity.isRecording);
        assertTrue(activity.isFinishing());

        // Calling setUp again gives a fresh activity, so the back button on screen can be checked
        // the same way.
        setUp();
        click(R.id.imgRecordAudio);
        click(R.id.imgBack);
        assertFalse(activity.isRecording);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyedWhileRecordingStopsTheRecorder() {
        click(R.id.imgRecordAudio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Destroying the activity during a recording stops the recorder and clears the field.
        controller.pause().stop().destroy();
        assertFalse(activity.isRecording);
        org.junit.Assert.assertNull(activity.mediaRecorder);
    }
}
