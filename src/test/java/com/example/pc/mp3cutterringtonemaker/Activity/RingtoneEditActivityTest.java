/*
 * Robolectric tests of RingtoneEditActivity. Each test opens a tone made by Host with the intent
 * that the song list sends, waits for the waveform to load, and then drives the time fields, the
 * zoom buttons, touch drags, playback buttons and the range bar. The markers mStartPos and mEndPos
 * and the offset mOffset are in waveform pixels. The tests convert them to seconds or milliseconds
 * through the waveform and compare within one pixel at the current zoom. Some tests draw the
 * waveform onto a bitmap canvas, because the editor's offset and playhead checks run when a frame
 * is drawn.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.pc.mp3cutterringtonemaker.Custom.WaveformView;
import com.example.pc.mp3cutterringtonemaker.TrimSong.MusicRangeSeekBar;
import com.iApp.mp3cutter.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import host.Host;
import unnamed.MediaFileUtils;
import unnamed.WaveformDialog;

/**
 * The editor's jobs on a tone (20 s unless a test says) opened the way the song list opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RingtoneEditActivityTest {

    /**
     * Kept so that a test can end the lifecycle, as the player-release test does.
     */
    private ActivityController<RingtoneEditActivity> controller;
    private RingtoneEditActivity activity;
    /**
     * The activity's WaveformView, used both for pixel-to-time conversion and as the touch target.
     */
    private WaveformView waveform;

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** Starts the editor with SongListActivity.openRingtoneEditor's intent and waits for the load. */
    private void open(String name, double seconds) throws InterruptedException {
        // The second argument is the tone's length in seconds.
        File song = Host.addSong(name, seconds);
        // "endtime" is computed from the file itself, so it always matches the song's real length.
        start(new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()))
                .putExtra("title", "tone")
                .putExtra("endtime", MediaFileUtils.getDurationText(song.getPath()))
                .putExtra("data", song.getPath()));
        awaitWaveform();
    }

    private void start(Intent intent) {
        // setClass makes the intent target the editor whatever component the caller set.
        controller = Robolectric.buildActivity(RingtoneEditActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), RingtoneEditActivity.class)).setup();
        activity = controller.get();
        waveform = activity.binding.waveformView;
    }

    private void awaitWaveform() throws InterruptedException {
        // The waveform loads off the main thread. The loop tries up to 500 rounds of 10 ms looper
        // time plus a 10 ms sleep, and then the assertion fails with "waveform loaded".
        for (int i = 0; i < 500 && !waveform.isInitialized(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue("waveform loaded", waveform.isInitialized());
        // A last idle lets the marker and field updates posted after loading run.
        idle(20);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Focuses a time field and types two digits into it, as the user does. */
    private void type(EditText field, String digits) {
        // The field gets focus before its text is replaced whole with the two digits.
        field.requestFocus();
        field.setText(digits);
        idle(20);
    }

    private String fields(EditText hours, EditText minutes, EditText seconds) {
        return hours.getText() + ":" + minutes.getText() + ":" + seconds.getText();
    }

    private double startSeconds() {
        // mStartPos is in pixels; pixelsToSeconds converts it at the current zoom level.
        return waveform.pixelsToSeconds(activity.mStartPos);
    }

    private double endSeconds() {
        return waveform.pixelsToSeconds(activity.mEndPos);
    }

    /** One pixel of the waveform at its current zoom level, in seconds. */
    private double pixel() {
        // Used as the tolerance, because a marker can only sit on a whole pixel.
        return waveform.pixelsToSeconds(1);
    }

    @Test
    public void songFromListShowsWaveformMarkersAndTimeFields() throws Exception {
        open("tone.mp3", 20);
        assertEquals(0.0, startSeconds(), 0.0);
        // The end marker sits at 20 s to within one pixel.
        assertEquals(20.0, endSeconds(), pixel());
        assertEquals("00:00:00", fields(activity.binding.startHoursInput, activity.binding.startMinutesInput,
                activity.binding.startSecondsInput));
        assertEquals("00:00:20", fields(activity.binding.endHoursInput, activity.binding.endMinutesInput,
                activity.binding.endSecondsInput));
        assertEquals("00:00:20", activity.binding.txtEndTime.getText().toString());
        // colon3 shows the file's format, starting with "MP3, " for this tone.
        assertTrue(activity.binding.colon3.getText().toString().startsWith("MP3, "));
    }

    @Test
    public void typedTimesMoveMarkersAndStartAfterEndIsRefused() throws Exception {
        open("tone.mp3", 20);
        type(activity.binding.startSecondsInput, "05");
        type(activity.binding.endSecondsInput, "12");
        assertEquals(5.0, startSeconds(), pixel());
        assertEquals(12.0, endSeconds(), pixel());
        assertEquals("00:00:05", fields(activity.binding.startHoursInput, activity.binding.startMinutesInput,
                activity.binding.startSecondsInput));

        // A start of 15 s would be after the 12 s end, so it is refused: the field goes back to
        // "05" and the marker stays at 5 s.
        type(activity.binding.startSecondsInput, "15");
        assertEquals(activity.getString(R.string.wrong_start_second_enter), ShadowToast.getTextOfLatestToast());
        assertEquals("05", activity.binding.startSecondsInput.getText().toString());
        assertEquals(5.0, startSeconds(), pixel());

        // An end of 00:01:12 is past the 20-second tone, so the minutes are refused and the end
        // marker stays at 12 s.
        type(activity.binding.endMinutesInput, "01");
        assertEquals(activity.getString(R.string.wrong_end_minutes_enter), ShadowToast.getTextOfLatestToast());
        assertEquals(12.0, endSeconds(), pixel());
    }

    @Test
    public void zoomKeepsSelectionTimes() throws Exception {
        open("tone.mp3", 20);
        type(activity.binding.startSecondsInput, "03");
        type(activity.binding.endSecondsInput, "11");
        double start = startSeconds();
        double end = endSeconds();
        int level = waveform.getZoomLevel();

        activity.binding.imgZoomOut.performClick();
        idle(20);
        // Zoom out lowers the level by exactly one.
        assertEquals(level - 1, waveform.getZoomLevel());
        assertEquals(start, startSeconds(), pixel());
        assertEquals(end, endSeconds(), pixel());
        // The editor's maxPos is brought up to date with the waveform's new width after the zoom.
        assertEquals(waveform.getMaxPos(), activity.maxPos);

        activity.binding.imgZoomIn.performClick();
        idle(20);
        assertEquals(level, waveform.getZoomLevel());
        // After zooming out and back in, each step can round to a pixel, so two pixels are
        // allowed.
        assertEquals(start, startSeconds(), 2 * pixel());
        assertEquals(end, endSeconds(), 2 * pixel());
    }

    @Test
    public void zoomOutAndBackInKeepsTheWaveformInView() throws Exception {
        open("tone.mp3", 12);
        for (int id : new int[]{R.id.imgZoomOut, R.id.imgZoomOut, R.id.imgZoomIn, R.id.imgZoomIn}) {
            activity.findViewById(id).performClick();
            idle(20);
            // The offset must stay clamped between 0 and maxPos minus half the view width; for
            // example, a maxPos of 800 and a width of 600 allow 0 to 500.
            assertEquals(Math.max(0, Math.min(activity.mOffset, activity.maxPos - waveform.getMeasuredWidth() / 2)),
                    activity.mOffset);
        }
    }

    @Test
    public void heldDragKeepsTheWaveformWhereTheFingerLeftIt() throws Exception {
        // A 90-second tone is wider than the view, so the waveform can scroll.
        open("tone.mp3", 90);
        // The finger moves from x 300 to x 100, which is 200 px to the left, so the offset grows
        // by 200.
        int dragged = activity.mOffset + 200;
        long now = SystemClock.uptimeMillis();
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
        assertEquals(dragged, activity.mOffset);

        // The finger stays down for a second while the waveform keeps drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames with 20 ms of looper time each, about one second, while the finger stays down.
        for (int i = 0; i < 50; i++) {
            waveform.draw(canvas);
            idle(20);
        }
        assertEquals(dragged, activity.mOffset);
    }

    @Test
    public void tickOpensTheSaveDialog() throws Exception {
        open("tone.mp3", 20);
        activity.binding.imgDone.performClick();
        idle(20);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaveformDialog);
    }

    @Test
    public void playPlaysSelectionJumpsWithinItAndStopsAtEndMarker() throws Exception {
        open("tone.mp3", 20);
        type(activity.binding.startSecondsInput, "02");
        type(activity.binding.endSecondsInput, "09");
        // The markers in milliseconds: about 2000 and 9000 for the fields typed above.
        int startMs = waveform.pixelsToMillisecs(activity.mStartPos);
        int endMs = waveform.pixelsToMillisecs(activity.mEndPos);

        activity.binding.imgPlay.performClick();
        idle(1);
        assertTrue(activity.mIsPlaying);
        // Play starts at the start marker, to within 100 ms.
        assertEquals(startMs, activity.mPlayer.getCurrentPosition(), 100);
        // Rewind does not go before the start marker, so the position stays at startMs.
        activity.binding.imgRewind.performClick();
        idle(1);
        assertEquals(startMs, activity.mPlayer.getCurrentPosition(), 100);
        // Forward jumps 5 s, from about 2000 to 7000 ms.
        activity.binding.imgForward.performClick();
        idle(1);
        assertEquals(startMs + 5000, activity.mPlayer.getCurrentPosition(), 100);
        // Another 5 s would reach about 12000 ms, past the 9000 ms end, so the position stops at
        // endMs.
        activity.binding.imgForward.performClick();
        idle(1);
        assertEquals(endMs, activity.mPlayer.getCurrentPosition(), 100);

        // The waveform reports each drawn frame; the editor checks the playhead then.
        Canvas canvas = new Canvas(Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888));
        // Allows up to 5 s of looper time. Each pass idles and then draws a frame, on which the
        // editor checks the playhead against the end marker.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (activity.mIsPlaying && SystemClock.uptimeMillis() < deadline) {
            idle(20);
            waveform.draw(canvas);
        }
        assertFalse(activity.mIsPlaying);
        assertFalse(activity.mPlayer.isPlaying());
        int stoppedAt = activity.mPlayer.getCurrentPosition();
        // Playback must stop within a few ms before endMs or less than 200 ms after it.
        assertTrue("stopped at " + stoppedAt, stoppedAt >= endMs - 3 && stoppedAt < endMs + 200);
    }

    @Test
    public void rangeBarKeepsASelectionOfAtLeastOneSecond() throws Exception {
        open("tone.mp3", 20);
        // What the editor does when the file does not fit in memory.
        activity.isOutOfMemory = true;
        activity.loadPreviewPlayer();
        activity.setEditorVisible(true);
        idle(20);
        MusicRangeSeekBar<?> bar = activity.binding.rangeSeekBar;
        // The preview player's duration in milliseconds; the bar's values are percentages of it,
        // so value × duration / 100 gives milliseconds.
        float duration = activity.mPreviewPlayer.getDuration();
        assertTrue(bar.getWidth() > 0);

        // The start thumb dragged onto the end pushes the start back a second before the end.
        drag(bar, 0, bar.getWidth() - 1);
        // The end stays at the full duration, and the start is pushed back to duration − 1000 ms.
        assertEquals(duration, bar.getSelectedMaxValue().floatValue() * duration / 100f, 1f);
        assertEquals(duration - 1000f, bar.getSelectedMinValue().floatValue() * duration / 100f, 1f);

        // The end thumb dragged onto the start pushes the end a second past it.
        bar.setNormalizedMinValue(0.0);
        drag(bar, bar.getWidth() - 1, 0);
        assertEquals(0f, bar.getSelectedMinValue().floatValue(), 0f);
        // The end is pushed to 1000 ms past the start, and the end time fields show "00:00:01".
        assertEquals(1000f, bar.getSelectedMaxValue().floatValue() * duration / 100f, 1f);
        assertEquals("00:00:01", fields(activity.binding.endHoursInput, activity.binding.endMinutesInput,
                activity.binding.endSecondsInput));
    }

    /** Presses the bar at x, moves to toX and lets go there. */
    private static void drag(MusicRangeSeekBar<?> bar, float x, float toX) {
        long now = SystemClock.uptimeMillis();
        // Every touch goes at half the bar's height.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
        idle(20);
    }

    @Test
    public void fileUriWithoutPathExtraOpensItsFile() throws Exception {
        File song = Host.addSong("tone.mp3", 4);
        start(new Intent(Intent.ACTION_EDIT, Uri.fromFile(song)).putExtra("endtime", "00:00:04"));
        awaitWaveform();
        assertEquals(song.getPath(), activity.filePath);
    }

    @Test
    public void recorderResultOpensTheRecordingByItsPath() throws Exception {
        File memo = Host.tone(new File(Host.folder("Recordings"), "memo.mp3"), 3);
        // "Record" asks the phone's recorder for a recording, which comes back as its content URI.
        start(new Intent(Intent.ACTION_EDIT, Uri.parse("Record")).putExtra("data", "Record"));

        // Request code 1 with the recorder's content URI: the editor resolves it to the file's
        // path and loads it.
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(Host.scan(memo)));
        awaitWaveform();
        assertEquals(memo.getPath(), activity.filePath);
        assertTrue(waveform.isInitialized());
    }

    @Test
    public void aFileThatNoDecoderTakesIsReported() throws Exception {
        // The editor's own check is case-sensitive, so ".WAV" goes to the MP3 scanner, which
        // takes MP3 alone.
        File wav = Host.addSong("TONE.WAV", 2);
        start(new Intent(Intent.ACTION_EDIT, Uri.parse(wav.getPath())).putExtra("endtime", "00:00:02"));
        // No waveform comes, so the loop waits for any toast, up to 500 rounds of 10 ms each.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.Select_Another_audio), ShadowToast.getTextOfLatestToast());
        assertFalse(waveform.isInitialized());
    }

    @Test
    public void closingTheEditorReleasesAPausedPlayer() throws Exception {
        open("tone.mp3", 5);
        MediaPlayer player = activity.mPlayer;
        // Going through pause, stop and destroy must release the player; ShadowMediaPlayer is in
        // the END state only after release.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) org.robolectric.shadow.api.Shadow.extract(player)).getState());
    }
}
