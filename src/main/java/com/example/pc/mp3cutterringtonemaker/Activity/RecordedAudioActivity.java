/*
 * Records microphone audio to one file in app-private storage, plays it back, and passes it with
 * its duration to RingtoneEditActivity. The record-button branch of onClick works as a state
 * machine over isRecording, hasRecording, isPlaybackMode and isPaused: one tap starts recording,
 * the next stops it and shows the play button, play starts playback, and later taps pause and
 * resume it. playChronometer counts playback time and keeps it across pauses through timerOffset,
 * while recordChronometer counts recording time. Leaving by back or destroy releases the player
 * and recorder and deletes the file unless openEditor has set isSaving.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.pc.mp3cutterringtonemaker.googlead.GoogleNativeAdView;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityRecordedAudioBinding;
import unnamed.AdConfig2;
import unnamed.AssetBitmapSource;
import unnamed.BaseActivity;
import unnamed.BitmapDrawableWrapper;
import unnamed.MediaFileUtils;

public class RecordedAudioActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate; every UI method reads views through it, so none of them may run before
     * onCreate.
     */
    public ActivityRecordedAudioBinding binding;

    /**
     * A single player reused across playbacks; it is null until the first startPlayback and set
     * back to null when openEditor, onBackPressed or onDestroy release it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Non-null only from startRecording until stopRecording; it is also set back to null when
     * prepare fails.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Playback offset in milliseconds, saved by pausePlayback and sought to by resumePlayback;
     * onPlaybackComplete sets it back to 0.
     */
    public int playbackPosition;
    /**
     * Set only once startPlayback has started the player; while true, the record button pauses and
     * resumes playback instead of recording.
     */
    public boolean isPlaybackMode;
    public boolean isPaused;

    /**
     * Assigned only when MediaRecorder.stop succeeds, so a failed stop leaves startPlayback with
     * the previous recording's path.
     */
    public String playbackPath;
    /**
     * Null until the first startRecording; the save handler in onClick reads null as nothing
     * recorded yet.
     */
    public String recordingPath;
    public boolean isRecording;
    /**
     * Set by openEditor; once true, back and destroy keep the recording file instead of deleting
     * it.
     */
    public boolean isSaving;
    /**
     * Guards startTimer and pauseTimer so the chronometer is not started twice or paused twice.
     */
    public boolean isTimerRunning;
    public boolean hasRecording;
    /**
     * Milliseconds of playback already counted when the timer was paused; startTimer subtracts it
     * from the current time so the count continues. Example: paused at 5000 ms and resumed at
     * realtime 100000 gives base 95000, so the display reads 0:05.
     */
    public long timerOffset;

    /**
     * Returns the screen to the stopped state when playback ends. Clearing isPlaybackMode makes
     * the next record tap take the discard-and-record path in onClick.
     */
    private void onPlaybackComplete(MediaPlayer m)
    {
        this.binding.imgRecordAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icn_record_stop));
        this.playbackPosition = 0;
        this.resetTimer();
        this.isPaused = true;
        this.isPlaybackMode = false;
    }

    /**
     * Reset rather than release, so startPlayback can call setDataSource on the same player again.
     */
    public void stopPlayer()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }
    }

    /**
     * endtime is the duration text passed to the editor as the "endtime" extra. isSaving is set
     * first so the onDestroy that follows finish keeps the file.
     */
    public void openEditor(String endtime)
    {
        this.isSaving = true;
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        // A recording still in progress is stopped first so the file is finished before the editor
        // receives it.
        if (this.isRecording && this.mediaRecorder != null)
        {
            this.stopRecording(this.recordingPath);
            this.binding.recordChronometer.stop();
        }

        if (this.isTimerRunning)
            this.binding.playChronometer.stop();

        File file = new File(this.recordingPath);
        if (file.exists())
        {
            // "skipTrack" is treated as a duration that could not be read, so only an error toast
            // is shown.
            if (endtime.equals("skipTrack"))
            {
                Toast.makeText(this, this.getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
            }
            else
            {
                // The recording path becomes the intent's data URI, and setClass sends the intent
                // straight to RingtoneEditActivity.
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(this.recordingPath));
                intent.setClass(this.getApplicationContext(), RingtoneEditActivity.class).putExtra("endtime", endtime);
                this.startActivity(intent);
                this.finish();
            }
        }
        else
            Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();

    }

    /**
     * The position is read after pause, so resumePlayback restarts exactly where playback stopped.
     */
    public final void pausePlayback()
    {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
        {
            this.binding.imgRecordAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icn_play));
            this.mediaPlayer.pause();
            this.playbackPosition = this.mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Converts the running chronometer into an elapsed offset, for example realtime 100000 minus
     * base 95000 stores 5000.
     */
    public final void pauseTimer()
    {
        if (this.isTimerRunning)
        {
            this.binding.playChronometer.stop();
            this.timerOffset = SystemClock.elapsedRealtime() - this.binding.playChronometer.getBase();
            this.isTimerRunning = false;
        }
    }

    /**
     * start is called before seekTo, so playback jumps to playbackPosition right after resuming.
     */
    public final void resumePlayback()
    {
        if (this.mediaPlayer != null)
        {
            this.binding.imgRecordAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icn_pause));
            this.mediaPlayer.start();
            this.mediaPlayer.seekTo(this.playbackPosition);
        }
    }

    /**
     * The play button is made invisible while recording, so playback cannot be started
     * mid-recording.
     */
    public final void showRecordingState()
    {
        this.binding.recordChronometer.setVisibility(View.VISIBLE);
        AssetBitmapSource src = new AssetBitmapSource(this, "rec.png");
        BitmapDrawableWrapper drawable = new BitmapDrawableWrapper(src);
        this.binding.imgRecordAudio.setImageDrawable(drawable);
        this.binding.tvBtnPlay.setVisibility(View.INVISIBLE);
    }

    public final void showStopState()
    {
        this.hasRecording = true;
        this.binding.imgRecordAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icn_record_stop));
        this.binding.tvBtnPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses one MediaPlayer. An existing one is stopped and reset so setDataSource can be called
     * on it again. Playback mode makes the record button pause and resume it. A recording that
     * cannot be played (none yet, or a failed one) is only logged.
     */
    public void startPlayback()
    {
        this.hasRecording = true;
        this.binding.playChronometer.setVisibility(View.VISIBLE);
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }
        else
            this.mediaPlayer = new MediaPlayer();

        try
        {
            this.mediaPlayer.setDataSource(this.playbackPath);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            this.isPlaybackMode = true;
            // Counts on from timerOffset; the tvBtnPlay handler calls resetTimer first, so a fresh
            // playback counts from zero.
            this.startTimer();
            // The completion listener is attached only after a successful start; a failed prepare
            // leaves the previous listener, if there is one.
            if (this.mediaPlayer != null)
                this.mediaPlayer.setOnCompletionListener(m -> onPlaybackComplete(m));

        }
        catch (IOException | RuntimeException ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed()
    {
        Log.e("onBackPressed", "onBackPressed called 1!! ");

        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.isRecording && this.mediaRecorder != null)
        {
            Log.e("isRecording", " and destroy true");
            this.stopRecording(this.recordingPath);
        }

        if (this.isTimerRunning)
            this.binding.playChronometer.stop();

        // The file is removed only when the user left without saving; scanAmrFile is then given
        // the now-deleted path.
        if (!this.isSaving && this.recordingPath != null)
        {
            File file = new File(this.recordingPath);
            if (file.exists())
                MediaFileUtils.ignoreBoolean(file.delete());

            MediaFileUtils.scanAmrFile(this, this.recordingPath);
        }

        super.onBackPressed();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view)
    {
        switch (view.getId()) {
            // Stops playback and any running recording before finish; onDestroy then deletes the
            // unsaved file.
            case R.id.imgBack:
                this.stopPlayer();
                if (this.mediaRecorder != null)
                {
                    this.stopRecording(this.recordingPath);
                }
                finish();
                break;
            case R.id.imgRecordAudio:
                File recordedFile;
                // When a recording exists, a tap on the record button outside playback mode
                // discards it. Playback is paused and the file deleted, except once saving has
                // started.
                if (this.hasRecording && !this.isPlaybackMode)
                {
                    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
                    {
                        this.mediaPlayer.pause();
                        this.binding.playChronometer.stop();
                        this.binding.playChronometer.setVisibility(View.INVISIBLE);
                    }

                    recordedFile = new File(this.recordingPath);
                    if (!this.isSaving && recordedFile.exists())
                    {
                        MediaFileUtils.ignoreBoolean(recordedFile.delete());
                        MediaFileUtils.scanAmrFile(this, this.recordingPath);
                        this.hasRecording = false;
                    }
                }

                // After the discard above, isPlaybackMode is still false, so the same tap falls
                // through and starts a new recording.
                if (this.isPlaybackMode)
                {
                    if (this.isPaused)
                    {
                        this.isPaused = false;
                        this.resumePlayback();
                        this.startTimer();
                    }
                    else
                    {
                        this.isPaused = true;
                        this.pausePlayback();
                        this.pauseTimer();
                    }
                }
                else
                {
                    this.stopPlayer();
                    if (!this.isRecording)
                    {
                        // startRecording sets isRecording only when the recorder started, so the
                        // check below skips the UI change when it failed.
                        this.startRecording();
                        if (!this.isRecording)
                            break;
                        this.showRecordingState();
                        // The recording timer always counts from zero, since each recording
                        // overwrites the same file.
                        this.binding.recordChronometer.setBase(SystemClock.elapsedRealtime());
                        this.binding.recordChronometer.start();
                    }
                    else
                    {
                        // A second tap while recording stops it and reveals the play button.
                        this.stopRecording(this.recordingPath);
                        this.showStopState();
                    }
                }

                break;
            // Each play tap restarts playback from the beginning with the timer reset to zero.
            case R.id.tvBtnPlay:
                this.resetTimer();
                this.isPaused = false;
                this.startPlayback();

                break;
            case R.id.tvSave:
                if (!this.isRecording && this.recordingPath != null)
                {
                    // The duration text is split on ':' and read as three fields. "00:00:00" and
                    // "00:00:01" are rejected as too short; "00:00:02" or "00:01:00" opens the
                    // editor.
                    String duration = MediaFileUtils.getDurationText(this.recordingPath);
                    List<String> timeArray = Arrays.asList(duration.split("[:]"));
                    if (timeArray.get(0).equals("00") && timeArray.get(1).equals("00"))
                    {
                        if (!timeArray.get(2).equals("00") && !timeArray.get(2).equals("01"))
                            this.openEditor(duration);
                        else
                            Toast.makeText(this.getApplicationContext(), this.getString(R.string.audio_more_then_one_sec), Toast.LENGTH_SHORT).show();
                    }
                    else
                        this.openEditor(duration);
                }
                else if (this.recordingPath == null)
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.record_audio_first), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.audio_being_recorded), Toast.LENGTH_SHORT).show();

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21)
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorMain));

        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.binding = ActivityRecordedAudioBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRootView());
        // The recording chronometer is zeroed here; startRecording zeroes it again before each
        // run.
        this.binding.recordChronometer.setBase(SystemClock.elapsedRealtime());
        this.binding.imgBack.setOnClickListener(this);
        this.binding.tvSave.setOnClickListener(this);
        this.binding.tvBtnPlay.setOnClickListener(this);
        this.binding.imgRecordAudio.setOnClickListener(this);

        GoogleNativeAdView adView = findViewById(R.id.adView);
        adView.setHeight(MediaFileUtils.dpToPx(60)); // Height In Dp
        adView.loadAd(AdConfig2.getInstance().getRecordedAdId(), true);
        adView.reload();


    }

    /**
     * Same cleanup as back: a running recording is stopped, and the file is kept only once
     * isSaving is set.
     */
    @Override
    public void onDestroy()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.isRecording && this.mediaRecorder != null)
            this.stopRecording(this.recordingPath);

        if (this.isTimerRunning)
            this.binding.playChronometer.stop();

        if (!this.isSaving && this.recordingPath != null)
        {
            File file = new File(this.recordingPath);
            if (file.exists())
                MediaFileUtils.ignoreBoolean(file.delete());

            MediaFileUtils.scanAmrFile(this, this.recordingPath);
        }

        super.onDestroy();
    }

    /**
     * Only playback that is actually playing is affected: it is stopped and reset, and the UI goes
     * back to the same state as after onPlaybackComplete. A paused player is left alone.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        try
        {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
            {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.binding.imgRecordAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icn_record_stop));
                this.resetTimer();
                this.isPaused = true;
                this.isPlaybackMode = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The path is the same on every call, so a new recording replaces the last one. The recorder
     * writes a 3GPP container with the AMR-WB encoder from the microphone.
     */
    public final void startRecording()
    {
        this.binding.playChronometer.setVisibility(View.INVISIBLE);

        this.recordingPath = new File(this.getFilesDir(), "REC_AUDIO.wav").getAbsolutePath();
        this.mediaRecorder = new MediaRecorder();

        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        this.mediaRecorder.setOutputFile(this.recordingPath);

        try
        {
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            this.isRecording = true;
        }
        catch (IOException ex)
        {
            Toast.makeText(this, R.string.sorry_file_creation_failed, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }

    }

    /**
     * Setting the base to now minus timerOffset makes the chronometer show the time already
     * counted and keep counting from there.
     */
    public final void startTimer()
    {
        if (!this.isTimerRunning)
        {
            this.binding.playChronometer.setBase(SystemClock.elapsedRealtime() - this.timerOffset);
            this.binding.playChronometer.start();
            this.isTimerRunning = true;
        }
    }

    /**
     * Unlike pauseTimer, this discards the elapsed time, so the next startTimer counts from zero.
     */
    public final void resetTimer()
    {
        this.binding.playChronometer.stop();
        this.binding.playChronometer.setBase(SystemClock.elapsedRealtime());
        this.timerOffset = 0L;
        this.isTimerRunning = false;
    }

    /**
     * MediaRecorder.stop() throws if no audio was captured. The catch lets the recorder still be
     * released and dropped, recording end and the chronometer stop. In that case playbackPath
     * keeps its old value.
     */
    public final void stopRecording(String path)
    {
        try
        {
            this.mediaRecorder.stop();
            this.playbackPath = path;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.mediaRecorder.release();
        this.isRecording = false;
        this.mediaRecorder = null;
        this.binding.recordChronometer.stop();
    }
}
