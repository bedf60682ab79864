/*
 * Screen that lets the user choose a start and end point in one audio file and hand that range to
 * RingtoneSaver. loadFile decodes the file on a worker thread to build a waveform, and prepares a
 * MediaPlayer for playback. If allocating a buffer the size of the file runs out of memory, the
 * screen switches to a preview mode instead, driven by a percentage range seek bar and a second
 * MediaPlayer. In waveform mode the markers, scroll offset and fling state live in pixel fields,
 * which updateDisplay turns into marker layout and a gradual scroll. A repeating runnable copies
 * marker positions into six HH/MM/SS fields, and one shared TextWatcher parses edits back and
 * moves either the markers or the seek bar thumbs.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.pc.mp3cutterringtonemaker.Custom.MarkerView;
import com.example.pc.mp3cutterringtonemaker.Custom.WaveformView;
import com.example.pc.mp3cutterringtonemaker.TrimSong.MusicRangeSeekBar;
import com.example.pc.mp3cutterringtonemaker.soundfile.SoundFile;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.AdConfig2;
import unnamed.AudioFile;
import unnamed.BaseActivity;
import unnamed.MediaFileUtils;
import unnamed.PathUtils;
import unnamed.RepeatTouchListener;
import unnamed.RingtoneEditBinding;
import unnamed.RingtoneSaver;
import unnamed.TimeFormatter;

/**
 * Acts as the listener for both marker views and the waveform view, and as the click handler for
 * the back and save buttons. Most state sits in public fields that the listeners, handlers and
 * loader threads read and write directly. The loader threads set the decoded-file fields, dismiss
 * the progress dialog, and post the rest of the setup to mHandler, so view work happens on the
 * main thread.
 */
public class RingtoneEditActivity extends BaseActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener, View.OnClickListener
{
    public static boolean isUnusedFlag;
    /**
     * Minutes part of the length string read in readIntentTimes.
     */
    public static String endMinuteText;
    /**
     * Static copy of fileExtension set in loadFile, dot included, such as .mp3.
     */
    public static String lastFileExtension;
    /**
     * Last accepted start and end time parts, as two-character strings. They are static, so every
     * instance of the screen shares them. When the watcher rejects an entry, or
     * restoreEmptyTimeFields finds a field empty or one character long, the field gets the
     * matching string back.
     */
    public static String endHours = "00";
    public static String endMinutes = "00";
    public static String endSeconds = "00";
    public static String startHours = "00";
    public static String startMinutes = "00";
    public static String startSeconds = "00";
    /**
     * Length of the audio in whole seconds, parsed from the intent's time extra in
     * readIntentTimes. In waveform mode the time fields and the end plus button refuse any end
     * beyond it.
     */
    public static int maxLengthSeconds;
    /**
     * Zoom step counter kept in 0..4 by zoomIn and zoomOut. onCreate resets it to 4, and because
     * it is static it carries across instances. isMaxZoom is set when zoomOut is pressed at level
     * 0.
     */
    public static int zoomLevel = 3;
    public static boolean isMaxZoom;
    public Uri fileUri;
    /**
     * Set while a marker is moved by a key nudge. onWaveformLaidOut does not redraw for an
     * unfinished scroll while it is set, and onMarkerFocus and onMarkerKeyUp clear it.
     */
    public boolean mKeyDown;
    /**
     * Measured width of the waveform view in pixels. Half of it is subtracted from a marker's
     * position to centre that marker in the view.
     */
    public int mViewWidth;
    /**
     * Largest pixel position of the waveform at the current zoom. clampToRange keeps markers and
     * offset within 0..maxPos. It stays 0 until a sound file is attached, so clamping pins
     * everything to 0 before that.
     */
    public int maxPos;
    /**
     * Marker positions in waveform pixels at the current zoom; they are re-read from the view
     * after each zoom. In preview mode the save click overwrites them with whole seconds.
     */
    public int mStartPos;
    public int mEndPos;
    /**
     * Mirror whether each marker view is currently shown at full alpha, so updateDisplay changes
     * alpha only when the state flips.
     */
    public boolean mStartVisible;
    public boolean mEndVisible;
    /**
     * Marker positions that mRunnable last wrote into the time fields. Setting them to -1 forces a
     * rewrite on the next tick.
     */
    public int prevStartTime;
    public int prevEndTime;
    /**
     * Current horizontal scroll of the waveform in pixels. updateDisplay moves it toward
     * mOffsetGoal a little on each call, or by the fling velocity while a fling runs.
     */
    public int mOffset;
    public int mOffsetGoal;
    /**
     * Remaining fling speed. updateDisplay scrolls by a thirtieth of it per call and reduces it by
     * 60.
     */
    public int mFlingVelocity;
    /**
     * mStartPixel and mEndPixel hold marker times in milliseconds, taken from pixelsToMillisecs.
     * The rewind and forward buttons and tap-to-seek compare player positions against them.
     */
    public int mStartPixel;
    /**
     * Start of the byte-range source in milliseconds when startPlayback reloaded the player with
     * only the selection, else 0. When it is 0, startPlayback seeks to the requested position
     * itself.
     */
    public int mPlayStartOffset;
    public int mEndPixel;
    /**
     * Main-thread handler created in onCreate. It runs mRunnable, restoreZoom, and the work that
     * the loader threads post back.
     */
    public Handler mHandler;
    public boolean mIsPlaying;
    public MediaPlayer mPlayer;
    /**
     * Selects the byte-range reload path in startPlayback. loadFile sets it to false.
     */
    public boolean useAmrFile;
    /**
     * True from onScrollStart until the scroll ends or a fling starts. setOffsetClamped and
     * updateDisplay leave the offset alone while it is set.
     */
    public boolean mIsUserScrolling;
    /**
     * Touch x and scroll offset captured when a scroll or drag begins. Moves are computed relative
     * to them, not incrementally.
     */
    public float mTouchStart;
    public int mTouchStartOffset;
    /**
     * Marker positions captured in onMarkerDragStart, to which onMarkerDrag adds the finger's
     * travel.
     */
    public int mStartPosOffset;
    public int mEndPosOffset;
    /**
     * Time of touch-down from nowMillis. A scroll shorter than 300 ms counts as a tap.
     */
    public long mTouchDownTime;
    public float mDensity;
    /**
     * Marker insets in pixels computed in setupViews from 46 dp and 48 dp. They offset the marker
     * views so their handles line up with the marker pixels.
     */
    public int mMarkerLeftInset;
    public int mMarkerRightInset;
    public RingtoneEditBinding binding;
    /**
     * Created at the end of loadFile; the save click hands it the chosen range.
     */
    public RingtoneSaver ringtoneSaver;
    /**
     * Last buffering percentage reported by the preview player.
     */
    public int bufferingPercent;
    /**
     * Preview-mode selection in milliseconds, derived from the seek bar percentages and the
     * preview player's duration.
     */
    public int prevPreviewStartTime;
    public int prevPreviewEndTime;
    /**
     * Whether the preview was playing when a thumb drag began (drawType 0). If so, the drag's end
     * resumes it.
     */
    public boolean mWasPreviewPlaying;
    /**
     * Set true when loading starts. Both loader progress listeners return it, and cancelling the
     * progress dialog clears it; a loader thread that finishes with it cleared closes the activity
     * instead of opening the file.
     */
    public boolean mIsFileLoaded;
    /**
     * Decoders for the loaded file. Extensions .aac, .ogg, .aif, .m4a and .wav fill mAACSoundFile,
     * and any other extension fills mMP3SoundFile.
     */
    public AudioFile mMP3SoundFile;
    public SoundFile mAACSoundFile;
    public File audioFile;
    public String filePath;
    public String fileName;
    public String fileExtension;
    public String fileLabel;
    /**
     * Format summary shown in colon3, built in finishOpeningSoundFile.
     */
    public String mInfoContent = "";
    /**
     * Main player position saved in onPause and sought to in onResume.
     */
    public int savedPosition = 0;
    /**
     * Boxed flags that are unboxed where they are tested. mSeekPending blocks the space key and
     * resuming. mIsAtEnd marks playback at or past the end marker, so the next play press starts
     * from the start marker.
     */
    public Boolean mSeekPending = Boolean.FALSE;
    public Boolean mIsAtEnd = Boolean.FALSE;
    /**
     * Set in onDestroy to end the mRunnable loop.
     */
    public boolean isDestroyed = false;
    /**
     * Second player, used only for preview mode. It is created in onCreate and released in
     * onDestroy.
     */
    public MediaPlayer mPreviewPlayer = null;
    /**
     * Set when the waveform could not be built. The save click then takes its range from the seek
     * bar instead of the markers.
     */
    public boolean isOutOfMemory = false;

    /**
     * Polls the preview player while it plays. Message 1 updates the seek bar progress and posts
     * itself again 250 ms later, so the loop ends by itself once playback stops. It is built with
     * the no-argument constructor while the activity is created, so it uses the main thread's
     * looper.
     */
    public Handler progressHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Messages other than 1 are ignored.
            if (msg.what != 1)
            {
                return;
            }
            if (mPreviewPlayer != null && mPreviewPlayer.isPlaying())
            {
                updateProgress(mPreviewPlayer);
                sendEmptyMessageDelayed(1, 250);
            }
        }
    };

    /**
     * When any time field gains focus, short or empty fields are refilled from their last accepted
     * values.
     */
    public final View.OnFocusChangeListener mFocusListener = (view, hasFocus) -> onFieldFocusChange(view, hasFocus);

    /**
     * Runs on mHandler every 5 ms until onDestroy sets isDestroyed. Each run copies the marker
     * positions into the time fields and the selection length into txtEndTime.
     */
    public final Runnable mRunnable = () -> {
        try
        {
            // Fields are rewritten only when the marker moved since the last write and none of its
            // three fields has focus, so typing is not overwritten. The setText calls also fire
            // timeTextWatcher, which acts only for a focused field.
            if (mStartPos != prevStartTime && !binding.startHoursInput.hasFocus()
                    && !binding.startMinutesInput.hasFocus() && !binding.startSecondsInput.hasFocus())
            {
                // formatPosition gives HH:MM:SS, so splitting on the colon yields hours, minutes
                // and seconds. For example, 3725 s gives 01, 02 and 05.
                List<String> timeList = Arrays.asList(formatPosition(mStartPos).split("[:]"));
                startHours = timeList.get(0);
                startMinutes = timeList.get(1);
                startSeconds = timeList.get(2);

                binding.startHoursInput.setText(startHours);
                binding.startMinutesInput.setText(startMinutes);
                binding.startSecondsInput.setText(startSeconds);
                prevStartTime = mStartPos;
            }
            if (mEndPos != prevEndTime && !binding.endHoursInput.hasFocus()
                    && !binding.endMinutesInput.hasFocus() && !binding.endSecondsInput.hasFocus())
            {
                List<String> timeList = Arrays.asList(formatPosition(mEndPos).split("[:]"));
                endHours = timeList.get(0);
                endMinutes = timeList.get(1);
                endSeconds = timeList.get(2);

                binding.endHoursInput.setText(endHours);
                binding.endMinutesInput.setText(endMinutes);
                binding.endSecondsInput.setText(endSeconds);
                prevEndTime = mEndPos;
            }
            binding.waveformView.setDensity(mDensity);

            // The length shown is end minus start in seconds. Markers at 12.0 s and 42.5 s give
            // 30.5, which formatSeconds shows as 00:00:30.
            float startTime = (float) binding.waveformView.pixelsToSeconds(mStartPos);
            float total = (float) binding.waveformView.pixelsToSeconds(mEndPos) - startTime;
            binding.txtEndTime.setText(formatSeconds(total));
        }
        catch (Exception e)
        {
            // Any exception is logged and dropped, so the loop still reschedules below.
            Log.i("marlo", "" + e);
        }

        if (isDestroyed)
            return;
        mHandler.postDelayed(this.mRunnable, 5);
    };

    /**
     * Handler for the main play button.
     */
    public final View.OnClickListener startSeekListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View sender)
        {
            // mSeekPending is set here; startPlayback clears it when it starts playback and sets
            // it again when it stops.
            mSeekPending = Boolean.TRUE;
            // After playback has reached the end marker, pressing play starts again from the start
            // marker.
            if (mIsAtEnd)
            {
                startPlayback(mStartPos);
            }
            else
            {
                // Round-trips the start marker through seconds, so it lands on the pixel that
                // secondsToPixels gives for that time.
                float time = (float) binding.waveformView.pixelsToSeconds(mStartPos);
                mStartPos = binding.waveformView.secondsToPixels(time);

                binding.startMarker.requestFocus();
                mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                onMarkerFocus(binding.startMarker);

                int startMsec = binding.waveformView.pixelsToMillisecs(mStartPos);
                int currentPosition = mPlayer.getCurrentPosition();
                int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
                // When the start marker lies at or after the player's position and before the end,
                // the player is moved to the start and paused first. The start marker is then the
                // resume point.
                if (startMsec >= currentPosition && startMsec < endMsec)
                {
                    Log.e("ifSeekMsec", "seekMsec - " + startMsec);
                    mPlayer.seekTo(startMsec);
                    binding.waveformView.setPlayback(mStartPos);
                    stopPlayback();
                }
                // For a non-empty selection, playback starts from the player's current position.
                // startPlayback toggles, so if mIsPlaying is still set this press stops playback
                // instead.
                if (startMsec != endMsec)
                {
                    updateDisplay();
                    startPlayback(binding.waveformView.millisecsToPixels(mPlayer.getCurrentPosition()));
                }
            }
        }
    };

    /**
     * While playing, jumps back 5 s but not before the start marker's time. For example, position
     * 12000 ms with the start at 9000 ms seeks to 9000. When stopped, it centres the view on the
     * start marker instead.
     */
    public final View.OnClickListener rewindListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View sender)
        {
            if (mIsPlaying)
            {
                int newPos = mPlayer.getCurrentPosition() - 5000;

                if (newPos < mStartPixel)
                    newPos = mStartPixel;

                mPlayer.seekTo(newPos);
            }
            else
            {
                binding.startMarker.requestFocus();
                onMarkerFocus(binding.startMarker);
            }
        }
    };

    /**
     * While playing, jumps forward 5 s but not past the end marker's time. For example, position
     * 40000 ms with the end at 42000 ms seeks to 42000. When stopped, it centres the view on the
     * end marker.
     */
    public final View.OnClickListener forwardListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View sender)
        {
            if (mIsPlaying)
            {
                int newPos = mPlayer.getCurrentPosition() + 5000;

                if (newPos > mEndPixel)
                    newPos = mEndPixel;

                mPlayer.seekTo(newPos);
            }
            else
            {
                binding.endMarker.requestFocus();
                onMarkerFocus(binding.endMarker);
            }
        }
    };

    /**
     * Shared by all six time fields. afterTextChanged finds the field being typed in through
     * hasFocus and handles it in one of two modes. With laySeek visible (preview mode) it moves
     * the range seek bar thumbs; otherwise it moves the waveform markers. Each block acts only
     * once all six fields hold exactly two characters, and non-numeric text ends in the
     * NumberFormatException catch.
     */
    public final TextWatcher timeTextWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable editable)
        {
            if (binding.startHoursInput.hasFocus())
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        // pau records that all six fields are complete. Totals are in seconds:
                        // 01:02:03 gives 3600 + 120 + 3 = 3723.
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // The start is rejected when it lies past prevPreviewEndTime, its
                            // hours are negative, or it comes after the typed end. The hours field
                            // then reverts to its last accepted value, which fires this watcher
                            // again with the restored text.
                            if (startsecond * 1000 > prevPreviewEndTime
                                    || Integer.parseInt(binding.startHoursInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                binding.startHoursInput.setText(startHours);
                                hideKeyboard(RingtoneEditActivity.this);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_hrs_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // A full two-digit entry closes the keyboard and removes focus
                                // from every field, which also lets mRunnable write the fields
                                // again.
                                if (binding.startHoursInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.startHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.startMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.startSecondsInput.getText().toString());
                                // The thumb takes a percentage of the preview's length. For
                                // example, 00:01:30 in a 180000 ms file gives 90000 / 180000 * 100
                                // = 50.
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                binding.rangeSeekBar.setSelectedMinValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // In waveform mode the start is accepted when it is within the file
                            // length, its hours are not negative, and it is not after the end. The
                            // start marker then moves to the typed time through secondsToPixels,
                            // and updateDisplay redraws.
                            if (startsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.startHoursInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String startTime = binding.startHoursInput.getText().toString() + ":"
                                        + binding.startMinutesInput.getText().toString() + ":"
                                        + binding.startSecondsInput.getText().toString();
                                mStartPos = binding.waveformView.secondsToPixels(parseTimeString(startTime));
                                if (binding.startHoursInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                binding.startHoursInput.setText(startHours);
                                hideKeyboard(RingtoneEditActivity.this);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_hrs_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // Same checks and outcomes as the hours block, with the minutes field reverting on
            // rejection.
            if (binding.startMinutesInput.hasFocus())
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Rejects a start past prevPreviewEndTime, negative minutes, or a
                            // start after the end, in preview mode.
                            if (startsecond * 1000 > prevPreviewEndTime
                                    || Integer.parseInt(binding.startMinutesInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.startMinutesInput.setText(startMinutes);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_minutes_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                if (binding.startMinutesInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.startHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.startMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.startSecondsInput.getText().toString());
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                binding.rangeSeekBar.setSelectedMinValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Waveform-mode check for the minutes field: within the file length,
                            // not negative, and not after the end.
                            if (startsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.startMinutesInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String startTime = binding.startHoursInput.getText().toString() + ":"
                                        + binding.startMinutesInput.getText().toString() + ":"
                                        + binding.startSecondsInput.getText().toString();
                                mStartPos = binding.waveformView.secondsToPixels(parseTimeString(startTime));
                                if (binding.startMinutesInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.startMinutesInput.setText(startMinutes);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_minutes_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // Same checks as the hours block, with the seconds field reverting on rejection.
            if (binding.startSecondsInput.hasFocus())
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Rejects a start past prevPreviewEndTime, negative seconds, or a
                            // start after the end, in preview mode.
                            if (startsecond * 1000 > prevPreviewEndTime
                                    || Integer.parseInt(binding.startSecondsInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.startSecondsInput.setText(startSeconds);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_second_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                String startTime = binding.startHoursInput.getText().toString() + ":"
                                        + binding.startMinutesInput.getText().toString() + ":"
                                        + binding.startSecondsInput.getText().toString();
                                if (binding.startSecondsInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.startHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.startMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.startSecondsInput.getText().toString());
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                binding.rangeSeekBar.setSelectedMinValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Waveform-mode check for the seconds field; on success the start
                            // marker moves and the keyboard closes.
                            if (startsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.startSecondsInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String startTime = binding.startHoursInput.getText().toString() + ":"
                                        + binding.startMinutesInput.getText().toString() + ":"
                                        + binding.startSecondsInput.getText().toString();
                                mStartPos = binding.waveformView.secondsToPixels(parseTimeString(startTime));
                                if (binding.startSecondsInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.startSecondsInput.setText(startSeconds);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_start_second_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // End hours field. In preview mode it moves the max thumb, and in waveform mode the
            // end marker, with the hours field reverting to endHours on rejection.
            if (binding.endHoursInput.hasFocus())
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Preview-mode rejection test: endsecond compared with
                            // prevPreviewEndTime, negative hours, or an end before the start.
                            if (endsecond > prevPreviewEndTime
                                    || Integer.parseInt(binding.endHoursInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endHoursInput.setText(endHours);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_hrs_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                if (binding.endHoursInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.endHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.endMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.endSecondsInput.getText().toString());
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                // The max thumb gets the end's percentage of the preview length,
                                // computed as for the start thumb.
                                binding.rangeSeekBar.setSelectedMaxValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Waveform-mode acceptance: the end is within maxLengthSeconds, hours
                            // are not negative, and the start is not after the end. The end marker
                            // then moves to the typed time.
                            if (endsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.endHoursInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                mEndPos = binding.waveformView.secondsToPixels(parseTimeString(endTime));
                                if (binding.endHoursInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endHoursInput.setText(endHours);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_hrs_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // End minutes field. Same two modes as the other fields, but the visibility is tested
            // first and a NumberFormatException is ignored silently.
            if (binding.endMinutesInput.hasFocus())
            {
                int visibility = binding.laySeek.getVisibility();
                try
                {
                    if (visibility != View.VISIBLE)
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Waveform-mode acceptance for the minutes: within the file length,
                            // not negative, and not before the start.
                            if (endsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.endMinutesInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                mEndPos = binding.waveformView.secondsToPixels(parseTimeString(endTime));
                                if (binding.endMinutesInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endMinutesInput.setText(endMinutes);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_minutes_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Preview-mode rejection test for the minutes, which restores
                            // endMinutes and shows a toast.
                            if (endsecond > prevPreviewEndTime
                                    || Integer.parseInt(binding.endMinutesInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endMinutesInput.setText(endMinutes);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_minutes_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                if (binding.endMinutesInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.endHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.endMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.endSecondsInput.getText().toString());
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                binding.rangeSeekBar.setSelectedMaxValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                }
                catch (NumberFormatException ex)
                {
                    // ignored for the end minutes field
                }
            }

            // End seconds field, handled like the other end fields in both modes.
            if (binding.endSecondsInput.hasFocus())
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Preview-mode rejection test for the seconds; on success the max
                            // thumb moves.
                            if (endsecond > prevPreviewEndTime
                                    || Integer.parseInt(binding.endSecondsInput.getText().toString()) < 0
                                    || startsecond > endsecond)
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endSecondsInput.setText(endSeconds);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_second_enter), Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                if (binding.endSecondsInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                int hours = Integer.parseInt(binding.endHoursInput.getText().toString());
                                int minutes = Integer.parseInt(binding.endMinutesInput.getText().toString());
                                int seconds = Integer.parseInt(binding.endSecondsInput.getText().toString());
                                double millis = toMillis(hours, minutes, seconds);
                                int duration = mPreviewPlayer != null ? mPreviewPlayer.getDuration() : 0;
                                binding.rangeSeekBar.setSelectedMaxValue((float) (millis / duration * 100.0));
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        boolean pau = false;
                        int startsecond = 0, endsecond = 0;
                        if (Objects.requireNonNull(binding.startHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.startSecondsInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endHoursInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endMinutesInput.getText()).toString().length() == 2 &&
                                Objects.requireNonNull(binding.endSecondsInput.getText()).toString().length() == 2)
                        {
                            startsecond = Integer.parseInt(binding.startHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.startMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.startSecondsInput.getText().toString());
                            endsecond = Integer.parseInt(binding.endHoursInput.getText().toString()) * 3600
                                    + Integer.parseInt(binding.endMinutesInput.getText().toString()) * 60
                                    + Integer.parseInt(binding.endSecondsInput.getText().toString());
                            pau = true;
                        }

                        if (pau)
                        {
                            // Waveform-mode acceptance. On success the end marker moves to the
                            // typed time and the display is redrawn.
                            if (endsecond <= maxLengthSeconds
                                    && Integer.parseInt(binding.endMinutesInput.getText().toString()) >= 0
                                    && startsecond <= endsecond)
                            {
                                String endTime = binding.endHoursInput.getText().toString() + ":"
                                        + binding.endMinutesInput.getText().toString() + ":"
                                        + binding.endSecondsInput.getText().toString();
                                mEndPos = binding.waveformView.secondsToPixels(parseTimeString(endTime));
                                if (binding.endSecondsInput.getText().length() == 2)
                                {
                                    hideKeyboard(RingtoneEditActivity.this);
                                    clearEditFocus();
                                }
                                updateDisplay();
                            }
                            else
                            {
                                hideKeyboard(RingtoneEditActivity.this);
                                binding.endSecondsInput.setText(endSeconds);
                                Toast.makeText(getApplicationContext(), getString(R.string.wrong_end_second_enter), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
        }
    };

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, it
     * uses the token of a new View that is not attached to any window.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus).getWindowToken(), 0);
    }

    /**
     * Steps the static zoom level down. Level 1 becomes 0 and zooms the waveform out. At level 0 a
     * press leaves it at 0, sets isMaxZoom, and does not zoom.
     */
    private void zoomOut(View sender)
    {
        zoomLevel--;
        Log.i("ZoomFlag", "at Button" + zoomLevel);
        if (zoomLevel < 0)
        {
            zoomLevel = 0;
            isMaxZoom = true;
        }
        else
        {
            isMaxZoom = false;
            onWaveformZoomOut();
            binding.waveformView.invalidate();
        }
    }

    /**
     * Steps the zoom level up to at most 4. At 4 the increment reaches 5, is set back to 4, and
     * the waveform is not zoomed. Because onCreate starts at 4, a zoom-out must come before the
     * first zoom-in that has any effect.
     */
    private void zoomIn(View sender)
    {
        if (++zoomLevel >= 5)
        {
            zoomLevel = 4;
        }
        else
        {
            onWaveformZoomIn();
            binding.waveformView.invalidate();
        }
    }

    /**
     * Cancelling the loading dialog clears mIsFileLoaded, which the progress listeners then
     * report.
     */
    private void onCancelLoading(DialogInterface dialog)
    {
        mIsFileLoaded = false;
    }

    /**
     * Progress callback for the SoundFile loader. It ignores the fraction and reports whether
     * loading is still wanted, which becomes false once the dialog is cancelled.
     */
    private boolean shouldContinueAacLoad(double fractionComplete)
    {
        return mIsFileLoaded;
    }

    /**
     * Same callback for the AudioFile loader, reporting the same flag.
     */
    private boolean shouldContinueMp3Load(double fractionComplete)
    {
        return mIsFileLoaded;
    }

    /**
     * Global layout listener that setupViews registers on rootLayout; it is removed before being
     * added, so there is one registration at a time.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener systemBarsListener = () -> adjustForSystemBars();

    private void adjustForSystemBars()
    {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            getResources().getDimensionPixelSize(resourceId);

        resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            getResources().getDimensionPixelSize(resourceId);

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        binding.rootLayout.getRootView().getHeight();
        r.height();
    }

    /**
     * Only gaining focus triggers the refill; losing focus does nothing.
     */
    private void onFieldFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            restoreEmptyTimeFields();
        }
    }

    /**
     * Reapplies a saved zoom level after a configuration change. It focuses the start marker, sets
     * zoom and density on the view, then redraws.
     */
    private void restoreZoom(int level)
    {
        binding.startMarker.requestFocus();
        onMarkerFocus(binding.startMarker);
        binding.waveformView.setZoomLevel(level);
        binding.waveformView.setDensity(mDensity);
        updateDisplay();
    }

    /**
     * The OK button of the result dialog closes the screen.
     */
    private void finishOnAlertOk(DialogInterface dialog, int which)
    {
        finish();
    }

    /**
     * Posted from updateDisplay when the start marker scrolls back into view; it restores full
     * alpha.
     */
    private void showStartMarker()
    {
        Log.i("Marloooo", "Marlo1");
        mStartVisible = true;
        binding.startMarker.setAlpha(1.0f);
    }

    /**
     * Posted from updateDisplay when the end marker scrolls back into view; it restores full
     * alpha.
     */
    private void showEndMarker()
    {
        mEndVisible = true;
        binding.endMarker.setAlpha(1.0f);
    }

    /**
     * Called when a marker drag ends. It first refreshes the millisecond copies of both markers,
     * which the checks below and the rewind, forward and tap-to-seek code rely on.
     */
    @Override
    public void onMarkerTouchEnd(MarkerView marker)
    {
        mIsUserScrolling = false;
        mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
        mEndPixel = binding.waveformView.pixelsToMillisecs(mEndPos);
        if (marker == binding.startMarker)
        {
            // For the start marker, the view is centred on it, and the player is moved there and
            // paused when the start lies ahead of the player's position but before the end.
            centerOnStart();
            int startMsec = binding.waveformView.pixelsToMillisecs(mStartPos);
            int currentPosition = mPlayer.getCurrentPosition();
            int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
            if (startMsec >= currentPosition && startMsec < endMsec)
            {
                Log.e("ifSeekMsec", "seekMsec - " + startMsec);
                mPlayer.seekTo(startMsec);
                binding.waveformView.setPlayback(mStartPos);
                stopPlayback();
            }
            if (mStartPos == mEndPos)
            {
                Toast.makeText(this, getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
            int currentPosition = mPlayer.getCurrentPosition();
            int startMsec = binding.waveformView.pixelsToMillisecs(mStartPos);
            // If the player already sits at or past the new end, and after the start, mIsAtEnd is
            // set so the next play press restarts from the start marker.
            if (currentPosition >= endMsec && currentPosition > startMsec)
            {
                mIsAtEnd = Boolean.TRUE;
            }
            if (mStartPos == mEndPos)
            {
                Toast.makeText(this, getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
            }
            centerOnEnd();
        }
    }

    /**
     * Converts a waveform pixel position to HH:MM:SS through pixelsToSeconds and formatSeconds. It
     * returns an empty string until the waveform view is initialized.
     */
    public final String formatPosition(int pixels)
    {
        if (binding.waveformView.isInitialized())
        {
            return formatSeconds(binding.waveformView.pixelsToSeconds(pixels));
        }
        return "";
    }

    /**
     * Limits a pixel value to 0..maxPos. For example, -5 gives 0, and with maxPos 1000 an input of
     * 1200 gives 1000.
     */
    public final int clampToRange(int value)
    {
        if (value < 0)
            return 0;
        return Math.min(value, maxPos);
    }

    /**
     * Monotonic milliseconds from nanoTime, used to time taps. It is unaffected by wall-clock
     * changes.
     */
    public final long nowMillis()
    {
        return System.nanoTime() / 1000000L;
    }

    /**
     * Central redraw, synchronized on the activity. It follows playback, advances the scroll by
     * the fling or toward mOffsetGoal, hands markers and offset to the waveform view, then lays
     * out both marker views. Each call moves the offset only one step, so the scroll continues
     * across later calls such as onWaveformLaidOut.
     */
    @SuppressLint("NewApi")
    public final synchronized void updateDisplay()
    {
        // While playing, the view's playback cursor follows the player, and the scroll goal is set
        // to keep the cursor centred.
        if (mIsPlaying)
        {
            mIsAtEnd = Boolean.FALSE;
            int now = mPlayer.getCurrentPosition();
            int frames = binding.waveformView.millisecsToPixels(now);
            binding.waveformView.setPlayback(frames);
            setOffsetClamped(frames - mViewWidth / 2);
            int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
            mEndPixel = endMsec;
            // Playback pauses once the player's position reaches the end marker's time, or equals
            // exactly 3 ms before it.
            if (now < endMsec && now != endMsec - 3)
            {
                endMsec += 3;
                if (now == endMsec)
                    pausePlayback();
            }
            else
            {
                pausePlayback();
            }
            // Within 4 pixels of the end marker the cursor counts as at the end, so the next play
            // press restarts from the start marker.
            if (mEndPos - frames < 4)
            {
                mIsAtEnd = Boolean.TRUE;
            }
        }

        if (!mIsUserScrolling)
        {
            // Each call scrolls by a thirtieth of the fling velocity and slows it by 60. For
            // example, velocity 300 scrolls 10 px and leaves 240, and speeds within ±60 drop to 0.
            // Reaching either edge stops the fling, and the goal always follows the offset while
            // flinging.
            if (mFlingVelocity != 0)
            {
                int offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 60)
                    mFlingVelocity -= 60;
                else if (mFlingVelocity < -60)
                    mFlingVelocity += 60;
                else
                    mFlingVelocity = 0;

                mOffset += offsetDelta;

                if (mOffset + mViewWidth / 2 > maxPos)
                {
                    mOffset = maxPos - mViewWidth / 2;
                    mFlingVelocity = 0;
                }
                if (mOffset < 0)
                {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                mOffsetGoal = mOffset;
            }
            else
            {
                Log.e("mOffsetGoal", "---" + mOffsetGoal);
                Log.e("mOffset", "----" + mOffset);
                // Without a fling, the offset eases toward mOffsetGoal. Gaps above 10 px move a
                // fortieth of the gap with integer division, so 100 moves 2; smaller gaps move 1
                // px. Negative gaps mirror this, for example -100 moves -2.
                int offsetDelta = mOffsetGoal - mOffset;
                Log.e("offsetDelta", "---" + offsetDelta);

                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 40;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 40;
                else if (offsetDelta < 0)
                    offsetDelta = -1;

                mOffset += offsetDelta;
            }
        }

        binding.waveformView.setParameters(mStartPos, mEndPos, mOffset);

        // Accessibility descriptions carry each marker's current time.
        binding.startMarker.setContentDescription(
                getResources().getText(R.string.start_marker) + " " + formatPosition(mStartPos));
        binding.endMarker.setContentDescription(
                getResources().getText(R.string.end_marker) + " " + formatPosition(mEndPos));

        // The start marker's x is its pixel minus the scroll and the left inset. If even its right
        // edge is off the left side, the marker is hidden with alpha 0 and pinned at x 0. When it
        // comes back, the alpha restore is posted to mHandler.
        int startX = mStartPos - mOffset - mMarkerLeftInset;
        if (binding.startMarker.getWidth() + startX >= 0)
        {
            if (!mStartVisible)
            {
                mHandler.postDelayed(() -> showStartMarker(), 0);
            }
        }
        else
        {
            if (mStartVisible)
            {
                binding.startMarker.setAlpha(0.0f);
                mStartVisible = false;
            }
            startX = 0;
        }

        int endX = 0;
        // The end marker's x aligns the marker with the end pixel using its width and the right
        // inset. When it is fully off to the left it is hidden, and x stays 0.
        int endCandidate = mEndPos - mOffset - binding.endMarker.getWidth() + mMarkerRightInset;
        if (binding.endMarker.getWidth() + endCandidate >= 0)
        {
            if (!mEndVisible)
            {
                mHandler.postDelayed(() -> showEndMarker(), 0);
            }
            endX = endCandidate;
        }
        else if (mEndVisible)
        {
            binding.endMarker.setAlpha(0.0f);
            mEndVisible = false;
        }

        // Margins place the markers vertically around the waveform's mid height: the start marker
        // 120 px above it and shifted 5 px left, the end marker 60 px below it. Both use the start
        // marker's size for the negative right and bottom margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        startX -= 5;
        params.setMargins(
                startX,
                binding.waveformView.getMeasuredHeight() / 2 - 120,
                -binding.startMarker.getWidth(),
                -binding.startMarker.getHeight());
        binding.startMarker.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                endX,
                binding.waveformView.getMeasuredHeight() / 2 + 60,
                -binding.startMarker.getWidth(),
                -binding.startMarker.getHeight());
        binding.endMarker.setLayoutParams(params);
    }

    /**
     * Returns the text from the last dot, dot included: song.mp3 gives .mp3. A dot that appears
     * only in a folder name, as in /a.b/song, gives .b/song.
     */
    public final String getFileExtension(String filename)
    {
        return filename.substring(filename.lastIndexOf('.'));
    }

    /**
     * Recomputes the preview selection from the seek bar percentages and writes it into txtEndTime
     * and the six fields. For example, a 200000 ms file with thumbs at 25 and 75 gives 50000 and
     * 150000 ms, a length of 100000 ms. It needs a non-null mPreviewPlayer.
     */
    public final void refreshTimeFields()
    {
        float duration = mPreviewPlayer.getDuration();
        prevPreviewStartTime = (int) (binding.rangeSeekBar.getSelectedMinValue().floatValue() / 100.0f * duration);
        prevPreviewEndTime = (int) (duration * (binding.rangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));
        binding.txtEndTime.setText(TimeFormatter.toHms(prevPreviewEndTime - prevPreviewStartTime));

        List<String> timeList = Arrays.asList(TimeFormatter.toHms(prevPreviewStartTime).split("[:]"));
        startHours = timeList.get(0);
        startMinutes = timeList.get(1);
        startSeconds = timeList.get(2);

        binding.startHoursInput.setText(startHours);
        binding.startMinutesInput.setText(startMinutes);
        binding.startSecondsInput.setText(startSeconds);

        timeList = Arrays.asList(TimeFormatter.toHms(prevPreviewEndTime).split("[:]"));
        endHours = timeList.get(0);
        endMinutes = timeList.get(1);
        endSeconds = timeList.get(2);

        binding.endHoursInput.setText(endHours);
        binding.endMinutesInput.setText(endMinutes);
        binding.endSecondsInput.setText(endSeconds);
    }

    /**
     * Treats the URI's string form as a path and returns its last segment.
     */
    public final String getFileNameFromUri(Uri uri)
    {
        return new File(String.valueOf(uri)).getName();
    }

    /**
     * Splits two HH:MM:SS strings into the static parts and the six fields. Each string needs at
     * least three colon-separated parts. The logging after that only prints parseTimeToMillis
     * results.
     */
    public final void setTimeFields(String start, String end)
    {
        List<String> timeList = Arrays.asList(start.split("[:]"));
        startHours = timeList.get(0);
        startMinutes = timeList.get(1);
        startSeconds = timeList.get(2);

        binding.startHoursInput.setText(startHours);
        binding.startMinutesInput.setText(startMinutes);
        binding.startSecondsInput.setText(startSeconds);

        timeList = Arrays.asList(end.split("[:]"));
        endHours = timeList.get(0);
        endMinutes = timeList.get(1);
        endSeconds = timeList.get(2);

        binding.endHoursInput.setText(endHours);
        binding.endMinutesInput.setText(endMinutes);
        binding.endSecondsInput.setText(endSeconds);
        Log.e("timeInMilliseconds>", "" + parseTimeToMillis(start));
        Log.e("timeInMilliseconds1>", "" + (parseTimeToMillis(start) + 19800000L));
        Log.e("timeInMilliseconds1>", "" + (parseTimeToMillis(start) + 19800000L));
    }

    /**
     * Pauses the main player if it is playing, removes the waveform's playback cursor by setting
     * -1, and resets the play button.
     */
    public final synchronized void pausePlayback()
    {
        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.pause();
        }
        binding.waveformView.setPlayback(-1);
        mIsPlaying = false;
        updatePlayButton();
    }

    /**
     * Sets up preview mode, used when the waveform cannot be built. It prepares mPreviewPlayer on
     * the file and leaves it paused at the start. It then wires the range seek bar, the player
     * listeners and the preview play button, resets the bar to the full range, and fills the
     * fields from it.
     */
    public final void loadPreviewPlayer()
    {
        try
        {
            mPreviewPlayer.setDataSource(audioFile.getAbsolutePath());
            mPreviewPlayer.prepare();
            if (mPreviewPlayer != null && mPreviewPlayer.getDuration() > 0)
            {
                mPreviewPlayer.seekTo(prevPreviewStartTime);
                mPreviewPlayer.start();
                mPreviewPlayer.pause();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The selection starts as the whole file, from 0 to the player's duration in
            // milliseconds; a failure here only shows a toast.
            if (mPreviewPlayer != null)
            {
                prevPreviewStartTime = 0;
                prevPreviewEndTime = mPreviewPlayer.getDuration();
            }
            binding.txtStart.setText(TimeFormatter.toShortTime(prevPreviewStartTime));
            binding.txtEnd.setText(TimeFormatter.toShortTime(prevPreviewEndTime));
        }
        catch (Exception e)
        {
            Toast.makeText(RingtoneEditActivity.this, getString(R.string.no_file), Toast.LENGTH_SHORT).show();
        }
        binding.rangeSeekBar.setOnRangeSeekBarChangeListener(new MusicRangeSeekBar.OnRangeSeekBarChangeListener<Number>()
        {
            @Override
            public void onRangeSeekBarValuesChanged(MusicRangeSeekBar<Number> bar, int pressedThumb, Number minValue, Number maxValue, int drawType)
            {
                Log.e("number", "" + minValue);
                Log.e("number2", "" + maxValue);
                // Callbacks with pressedThumb -1 are ignored.
                if (pressedThumb != -1)
                {
                    // drawType 0 pauses the preview, remembers whether it was playing, and resets
                    // the progress indicator; no selection is computed for it.
                    if (drawType == 0)
                    {
                        mWasPreviewPlaying = mPreviewPlayer.isPlaying();
                        mPreviewPlayer.pause();
                        binding.rangeSeekBar.setProgress(0.0f);
                        return;
                    }
                    int duration = mPreviewPlayer.getDuration();
                    float durationF = duration;
                    prevPreviewStartTime = (int) (minValue.floatValue() / 100.0f * durationF);
                    prevPreviewEndTime = (int) (maxValue.floatValue() / 100.0f * durationF);
                    int endTime = prevPreviewEndTime;
                    int startTime = prevPreviewStartTime;
                    // The selection is kept at least 1000 ms long. Moving thumb 0 pushes the end
                    // out by 1000 ms, or near the file end pins the range to its last second.
                    // Moving the other thumb pulls the start back by 1000 ms, or near 0 pins it to
                    // the first second. For example, duration 60000 with start 30000 and end 30500
                    // on thumb 0 gives an end of 31500.
                    if (endTime - startTime < 1000)
                    {
                        if (pressedThumb == 0)
                        {
                            prevPreviewEndTime = endTime + 1000;
                            if (prevPreviewEndTime > duration)
                            {
                                prevPreviewEndTime = duration;
                                prevPreviewStartTime = duration - 1000;
                                binding.rangeSeekBar.setNormalizedMinValue(prevPreviewStartTime / durationF);
                            }
                            binding.rangeSeekBar.setNormalizedMaxValue(prevPreviewEndTime / durationF);
                        }
                        else
                        {
                            prevPreviewStartTime = startTime - 1000;
                            if (prevPreviewStartTime < 0)
                            {
                                prevPreviewStartTime = 0;
                                prevPreviewEndTime = 1000;
                                binding.rangeSeekBar.setNormalizedMaxValue(1000 / durationF);
                            }
                            binding.rangeSeekBar.setNormalizedMinValue(prevPreviewStartTime / durationF);
                        }
                    }

                    Log.e("startpos=", "" + TimeFormatter.toHms(prevPreviewStartTime));
                    Log.e("endpos=", "" + TimeFormatter.toHms(prevPreviewEndTime));

                    binding.txtEndTime.setText(TimeFormatter.toHms(prevPreviewEndTime - prevPreviewStartTime));
                    // drawType 1 or 3 seek to the new start, and resume playback if the preview
                    // was playing when the change began.
                    if (drawType == 3 || drawType == 1)
                    {
                        if (mPreviewPlayer != null && mPreviewPlayer.getDuration() > 0)
                        {
                            mPreviewPlayer.seekTo(prevPreviewStartTime);
                        }
                        if (mWasPreviewPlaying)
                        {
                            mPreviewPlayer.start();
                            progressHandler.sendEmptyMessage(1);
                        }
                    }
                    // If the preview is still playing, it is paused and the fields keep their old
                    // text. Otherwise the fields get the new start and end.
                    if (mPreviewPlayer.isPlaying())
                    {
                        mPreviewPlayer.pause();
                        binding.playSongImage.setImageResource(R.drawable.icn_play);
                        return;
                    }
                    setTimeFields(TimeFormatter.toHms(prevPreviewStartTime), TimeFormatter.toHms(prevPreviewEndTime));
                }
            }
        });
        binding.rangeSeekBar.setNormalizedMinValue(0.0);
        binding.rangeSeekBar.setNormalizedMaxValue(1.0);
        refreshTimeFields();
        // When prepared, a preview that is not playing is rewound to 0; exceptions here are
        // ignored.
        mPreviewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                try
                {
                    if (mPreviewPlayer != null && !mPreviewPlayer.isPlaying())
                    {
                        mPreviewPlayer.seekTo(0);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
        mPreviewPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
        {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {
                bufferingPercent = percent;
            }
        });
        // Toggles the preview. A playing preview is paused. Otherwise it plays from the selection
        // start when the selection is longer than 1000 ms, and starts the 250 ms progress polling.
        binding.playSongImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mPreviewPlayer != null)
                {
                    try
                    {
                        if (mPreviewPlayer.isPlaying())
                        {
                            mPreviewPlayer.pause();
                            binding.playSongImage.setImageResource(R.drawable.icn_play);
                            return;
                        }
                        float duration = mPreviewPlayer.getDuration();
                        int tempPreviewStartTime = (int) (binding.rangeSeekBar.getSelectedMinValue().floatValue() / 100.0f * duration);
                        int tempPreviewEndTime = (int) (duration * (binding.rangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));
                        Log.e("startpos1", "" + tempPreviewStartTime);
                        Log.e("endpos1", "" + tempPreviewEndTime);
                        // For example, thumbs giving 10000 and 10800 ms fail, since 10000 + 1000
                        // >= 10800.
                        if (tempPreviewStartTime + 1000 >= tempPreviewEndTime)
                        {
                            Toast.makeText(RingtoneEditActivity.this,
                                    getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
                        }
                        else if (mPreviewPlayer != null && mPreviewPlayer.getDuration() > 0)
                        {
                            // Playback starts at prevPreviewStartTime, the value last stored by
                            // the seek bar listener or refreshTimeFields.
                            mPreviewPlayer.seekTo(prevPreviewStartTime);
                            mPreviewPlayer.start();
                            progressHandler.sendEmptyMessage(1);
                            binding.playSongImage.setImageResource(R.drawable.icn_pause);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });
    }

    /**
     * Like pausePlayback, but it leaves the waveform's playback cursor where it is.
     */
    public final synchronized void stopPlayback()
    {
        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.pause();
        }
        mIsPlaying = false;
        updatePlayButton();
    }

    /**
     * Pauses the preview player, clears the remembered playing state, and resets the preview
     * button.
     */
    public final synchronized void pausePreview()
    {
        if (mPreviewPlayer != null && mPreviewPlayer.isPlaying())
        {
            mPreviewPlayer.pause();
        }
        mWasPreviewPlaying = false;
        updatePreviewButton();
    }

    /**
     * true shows preview mode (seek bar and preview play button) and hides the header and the
     * waveform's media controls; false does the opposite. Many handlers test laySeek's visibility
     * to tell which mode is active.
     */
    public final void setEditorVisible(boolean visible)
    {
        if (visible)
        {
            binding.playSongImage.setVisibility(View.VISIBLE);
            binding.laySeek.setVisibility(View.VISIBLE);
            binding.header.setVisibility(View.GONE);
            binding.llMediaController.setVisibility(View.GONE);
        }
        else
        {
            binding.playSongImage.setVisibility(View.GONE);
            binding.laySeek.setVisibility(View.GONE);
            binding.header.setVisibility(View.VISIBLE);
            binding.llMediaController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves a marker toward lower positions by nudgeFactor. For the start marker, the end moves by
     * the distance the start actually moved, keeping the length. For example, start 100 and end
     * 300 with factor 10 give 90 and 290; start 5 gives 0 and 295.
     */
    @Override
    public void onMarkerNudge(MarkerView marker, int nudgeFactor)
    {
        mKeyDown = true;
        if (marker == binding.startMarker)
        {
            int oldStart = mStartPos;
            mStartPos = clampToRange(oldStart - nudgeFactor);
            mEndPos = clampToRange(mEndPos - (oldStart - mStartPos));
            centerOnStart();
        }
        if (marker == binding.endMarker)
        {
            // When the end marker sits on the start, both move together; otherwise only the end
            // moves.
            if (mEndPos == mStartPos)
            {
                mStartPos = clampToRange(mStartPos - nudgeFactor);
                mEndPos = mStartPos;
            }
            else
            {
                mEndPos = clampToRange(mEndPos - nudgeFactor);
            }
            centerOnEnd();
        }
        updateDisplay();
    }

    /**
     * A new scroll records its origin, stops any fling, and blocks offset animation until it ends.
     */
    @Override
    public void onScrollStart(float x)
    {
        mIsUserScrolling = true;
        mTouchStart = x;
        mTouchStartOffset = mOffset;
        mFlingVelocity = 0;
        mTouchDownTime = nowMillis();
    }

    @Override
    public void onScrollMove(float x)
    {
        // Dragging left scrolls forward. For example, start offset 200 with the touch moved from
        // 500 to 450 gives 250, clamped to 0..maxPos.
        mOffset = clampToRange((int) (mTouchStartOffset + (mTouchStart - x)));
        updateDisplay();
    }

    /**
     * A scroll shorter than 300 ms counts as a tap at pixel mTouchStart + mOffset. During
     * playback, a tap inside the selection seeks there and a tap outside stops playback. When
     * stopped, a tap inside moves the cursor and the player there and clears mIsAtEnd.
     */
    @Override
    public void onScrollEnd()
    {
        mIsUserScrolling = false;
        mOffsetGoal = mOffset;
        if (nowMillis() - mTouchDownTime < 300L)
        {
            if (mIsPlaying)
            {
                int seekMsec = binding.waveformView.pixelsToMillisecs((int) (mTouchStart + mOffset));
                mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                mEndPixel = binding.waveformView.pixelsToMillisecs(mEndPos);
                if (seekMsec >= mStartPixel && seekMsec < mEndPixel)
                {
                    mPlayer.seekTo(seekMsec);
                }
                else
                {
                    stopPlayback();
                }
            }
            else
            {
                int seekMsec = binding.waveformView.pixelsToMillisecs((int) (mTouchStart + mOffset));
                mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                mEndPixel = binding.waveformView.pixelsToMillisecs(mEndPos);
                if (seekMsec >= mStartPixel && seekMsec < mEndPixel)
                {
                    binding.waveformView.setPlayback((int) (mTouchStart + mOffset));
                    mPlayer.seekTo(binding.waveformView.pixelsToMillisecs((int) (mTouchStart + mOffset)));
                    mIsAtEnd = Boolean.FALSE;
                }
            }
        }
    }

    /**
     * Positions follow the finger relative to the drag start. The start cannot pass the end, and
     * the end cannot pass the start. Any other marker shifts both, each clamped to 0..maxPos on
     * its own, so the length can shrink at the edges.
     */
    @Override
    public void onMarkerDrag(MarkerView marker, float x)
    {
        float delta = x - mTouchStart;
        if (marker == binding.startMarker)
        {
            mStartPos = clampToRange((int) (mStartPosOffset + delta));
            if (mStartPos > mEndPos)
                mStartPos = mEndPos;
        }
        else if (marker == binding.endMarker)
        {
            mEndPos = clampToRange((int) (mEndPosOffset + delta));
            if (mEndPos < mStartPos)
                mEndPos = mStartPos;
        }
        else
        {
            mStartPos = clampToRange((int) (mStartPosOffset + delta));
            mEndPos = clampToRange((int) (mEndPosOffset + delta));
        }
        updateDisplay();
    }

    /**
     * Opens filePath. It sets the title, starts decoding on a worker thread behind a progress
     * dialog, and prepares mPlayer on the calling thread. Files ending in .aac, .ogg, .aif, .m4a
     * or .wav go to SoundFile, and any other extension goes to AudioFile. ringtoneSaver is created
     * after either the normal setup or its out-of-memory fallback.
     */
    public final void loadFile()
    {
        try
        {
            audioFile = new File(filePath);
            // getFileExtension keeps the dot. A path without a dot throws
            // StringIndexOutOfBoundsException, which the outer catch reports, leaving nothing
            // loaded.
            lastFileExtension = fileExtension = getFileExtension(filePath);
            String name = fileName = audioFile.getName();
            binding.tvTitle.setText(name);
            setTitle(fileName);
            // Set before the loader starts, because the progress listener returns this flag from
            // its first callback.
            mIsFileLoaded = true;
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            Log.e("memoryfree", "" + memoryInfo.availMem);
            Log.e("filesizefree", "" + (int) audioFile.length());
            try
            {
                // Allocating a buffer the size of the file throws OutOfMemoryError for files too
                // large for the heap. The catch below then switches to preview mode instead of
                // decoding.
                ByteBuffer.allocate((int) audioFile.length());
                // The dialog stays up until the worker thread dismisses it on success or failure.
                final SweetAlertDialog d = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                d.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                d.setTitleText("Loading");
                d.setCancelable(false);
                d.setOnCancelListener(dialog -> onCancelLoading(dialog));
                d.show();

                if (!fileExtension.equals(".aac") && !fileExtension.equals(".ogg") && !fileExtension.equals(".aif")
                        && !fileExtension.equals(".m4a") && !fileExtension.equals(".wav"))
                {
                    final AudioFile.ProgressListener listener = fractionComplete -> shouldContinueMp3Load(fractionComplete);
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // A null result or any exception dismisses the dialog and shows a
                                // toast on the UI thread. The screen stays open without a
                                // waveform.
                                mMP3SoundFile = AudioFile.create(audioFile.getAbsolutePath(), listener);
                                Log.d("MarloException", "Marloexception " + audioFile.getAbsolutePath());
                                if (mMP3SoundFile == null)
                                {
                                    d.dismiss();
                                    runOnUiThread(() -> Toast.makeText(RingtoneEditActivity.this, getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show());
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                d.dismiss();
                                e.printStackTrace();
                                runOnUiThread(() -> Toast.makeText(RingtoneEditActivity.this, getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show());
                                return;
                            }
                            d.dismiss();

                            // On success finishOpeningSoundFile is posted to the UI thread through
                            // mHandler; if loading was called off, the activity finishes.
                            if (mIsFileLoaded)
                            {
                                mHandler.post(() -> finishOpeningSoundFile());
                            }
                            else
                            {
                                finish();
                            }
                        }
                    }.start();
                }
                else
                {
                    final SoundFile.ProgressListener listener = fractionComplete -> shouldContinueAacLoad(fractionComplete);
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                mAACSoundFile = SoundFile.create(audioFile.getAbsolutePath(), listener);
                                // A null decoder only dismisses the dialog, with no toast.
                                if (mAACSoundFile == null)
                                {
                                    Log.e("check", "--mAACSoundFile = null");
                                    d.dismiss();
                                    return;
                                }
                            }
                            catch (OutOfMemoryError e)
                            {
                                Log.e("check", " outofmemory");
                                d.dismiss();
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        isOutOfMemory = true;
                                        loadPreviewPlayer();
                                        setEditorVisible(true);
                                    }
                                });
                                return;
                            }
                            catch (SoundFile.InvalidInputException | IOException e)
                            {
                                e.printStackTrace();
                                Log.e("check", "--Exception occurred");
                                d.dismiss();
                                e.printStackTrace();
                                runOnUiThread(() -> Toast.makeText(RingtoneEditActivity.this, getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show());
                                return;
                            }
                            d.dismiss();

                            if (mIsFileLoaded)
                            {
                                mHandler.post(() -> finishOpeningSoundFile());
                                Log.e("check", "--aac File opened");
                            }
                            else
                            {
                                finish();
                            }
                        }
                    }.start();
                }

                Log.e("Check", "Work");
                // mPlayer is prepared synchronously here while the decoder thread is still
                // running, and the screen shows waveform mode right away.
                useAmrFile = false;
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    player.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build());
                }
                else
                {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                player.prepare();
                mPlayer = player;
                setEditorVisible(false);
            }
            catch (OutOfMemoryError e)
            {
                Log.e("oome1>>", e.getMessage());
                isOutOfMemory = true;
                loadPreviewPlayer();
                setEditorVisible(true);
            }
            ringtoneSaver = new RingtoneSaver(this, fileName, binding.waveformView, filePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Centres on the focused marker without redrawing, then posts the redraw to mHandler so it
     * runs after the current event.
     */
    @Override
    public void onMarkerFocus(MarkerView marker)
    {
        mKeyDown = false;
        if (marker == binding.startMarker)
        {
            centerOnStartNoUpdate();
        }
        else
        {
            centerOnEndNoUpdate();
        }
        mHandler.postDelayed(() -> updateDisplay(), 0);
    }

    /**
     * Wires the time fields, buttons and listeners. It runs from onCreate and again from
     * onConfigurationChanged, so each text watcher and layout listener is removed before it is
     * added. The marker insets are 46 and 48 dp; at density 2.0 that is 92 and 96 px.
     */
    public final void setupViews()
    {
        try
        {
            float density = mDensity;
            mMarkerLeftInset = (int) (46.0f * density);
            mMarkerRightInset = (int) (density * 48.0f);

            binding.startHoursInput.removeTextChangedListener(timeTextWatcher);
            binding.startHoursInput.addTextChangedListener(timeTextWatcher);
            binding.startHoursInput.setOnFocusChangeListener(mFocusListener);
            binding.startMinutesInput.removeTextChangedListener(timeTextWatcher);
            binding.startMinutesInput.addTextChangedListener(timeTextWatcher);
            binding.startMinutesInput.setOnFocusChangeListener(mFocusListener);
            binding.startSecondsInput.removeTextChangedListener(timeTextWatcher);
            binding.startSecondsInput.addTextChangedListener(timeTextWatcher);
            binding.startSecondsInput.setOnFocusChangeListener(mFocusListener);
            binding.endHoursInput.removeTextChangedListener(timeTextWatcher);
            binding.endHoursInput.addTextChangedListener(timeTextWatcher);
            binding.endHoursInput.setOnFocusChangeListener(mFocusListener);
            binding.endMinutesInput.removeTextChangedListener(timeTextWatcher);
            binding.endMinutesInput.addTextChangedListener(timeTextWatcher);
            binding.endMinutesInput.setOnFocusChangeListener(mFocusListener);
            binding.endSecondsInput.removeTextChangedListener(timeTextWatcher);
            binding.endSecondsInput.addTextChangedListener(timeTextWatcher);
            binding.endSecondsInput.setOnFocusChangeListener(mFocusListener);

            binding.tvTitle.setSelected(true);
            binding.waveformView.setListener(this);
            updatePlayButton();
            binding.colon3.setText(mInfoContent);
            // maxPos and the last-written times are reset; -1 forces mRunnable to rewrite the
            // fields on its next run.
            maxPos = 0;
            prevStartTime = -1;
            prevEndTime = -1;
            binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(systemBarsListener);
            binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(systemBarsListener);
            binding.imgBack.setOnClickListener(this);
            binding.tvSave.setOnClickListener(this);
            binding.imgDone.setOnClickListener(this);
            binding.colon4.setOnClickListener(this);
            binding.imgPlay.setOnClickListener(startSeekListener);
            binding.imgRewind.setOnClickListener(rewindListener);
            binding.imgForward.setOnClickListener(forwardListener);

            // When a decoded file already exists and the view does not report its format, the view
            // is given mMP3SoundFile and maxPos is refreshed from it.
            if (mMP3SoundFile != null && !binding.waveformView.hasFormat(fileExtension)
                    || mAACSoundFile != null && !binding.waveformView.hasFormat(fileExtension))
            {
                binding.waveformView.setSoundFile(mMP3SoundFile);
                binding.waveformView.setDensity(mDensity);
                maxPos = binding.waveformView.getMaxPos();
            }

            binding.startMarker.setListener(this);
            binding.startMarker.setFocusable(true);
            binding.startMarker.setFocusableInTouchMode(true);
            // Both markers start as visible; updateDisplay hides a marker if it is scrolled off.
            mStartVisible = true;

            binding.endMarker.setListener(this);
            binding.endMarker.setFocusable(true);
            binding.endMarker.setFocusableInTouchMode(true);
            mEndVisible = true;

            // Any exception during setup is ignored, so a failure here leaves later wiring undone
            // without notice.
            updateDisplay();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * A fling ends user scrolling. The velocity is negated so the offset moves opposite to the
     * finger, and updateDisplay then applies and decays it.
     */
    @Override
    public void onFling(float vx)
    {
        mIsUserScrolling = false;
        mOffsetGoal = mOffset;
        mFlingVelocity = (int) (-vx);
        updateDisplay();
    }

    /**
     * Parses HH:MM:SS with SimpleDateFormat into epoch milliseconds, a result that depends on the
     * default time zone. It returns 0 on a parse failure. Only setTimeFields' logging calls it.
     */
    public long parseTimeToMillis(String time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        try
        {
            long millis = sdf.parse(time).getTime();
            System.out.println("Date in milli :: " + millis);
            return millis;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Turns HH:MM:SS into seconds: 01:02:03 gives 3723. The string needs at least three
     * colon-separated parts.
     */
    public final double parseTimeString(String timeValue)
    {
        List<String> timeList = Arrays.asList(timeValue.split("[:]"));
        int hours;
        int minutes;
        int seconds;
        try
        {
            hours = Integer.parseInt(timeList.get(0));
            minutes = Integer.parseInt(timeList.get(1));
            seconds = Integer.parseInt(timeList.get(2));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Double.parseDouble("");
        }
        return hours * 3600 + minutes * 60 + seconds;
    }

    /**
     * Toggles main playback. If playing, it marks a seek pending and stops. Otherwise it refreshes
     * the end time in milliseconds, uses the decoder matching the extension to map the selection
     * to frames and byte offsets, and can reload the player with only that byte range. It then
     * starts the player and seeks to newPos unless the player was reloaded. Errors show a failure
     * dialog whose OK closes the screen.
     */
    public final void startPlayback(int newPos)
    {
        synchronized (this)
        {
            if (mIsPlaying)
            {
                mSeekPending = Boolean.TRUE;
                stopPlayback();
                return;
            }
            mSeekPending = Boolean.FALSE;
            if (mPlayer == null)
            {
                Log.e("mPlayer", "media player null");
                return;
            }
            mEndPixel = binding.waveformView.pixelsToMillisecs(mEndPos);

            try
            {
                if (fileExtension.equals(".aac") || fileExtension.equals(".ogg") || fileExtension.equals(".aif")
                        || fileExtension.equals(".m4a") || fileExtension.equals(".wav"))
                {
                    mPlayStartOffset = 0;
                    // Marker times in milliseconds become seconds (×0.001), then frames, and the
                    // decoder maps the frames to byte offsets in the file.
                    int startFrame = binding.waveformView.secondsToFrames(mStartPixel * 0.001);
                    int endFrame = binding.waveformView.secondsToFrames(mEndPixel * 0.001);
                    int startByte = mAACSoundFile.frameToByteOffset(startFrame);
                    int endByte = mAACSoundFile.frameToByteOffset(endFrame);
                    // With useAmrFile set and both offsets valid, the player is reset and given
                    // only the bytes between them, so its position 0 is the start marker;
                    // mPlayStartOffset records that. On failure it falls back to the whole file
                    // with offset 0.
                    if (useAmrFile && startByte >= 0 && endByte >= 0)
                    {
                        try
                        {
                            mPlayer.reset();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                mPlayer.setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build());
                            }
                            else
                            {
                                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }
                            FileInputStream mStream = new FileInputStream(audioFile.getAbsolutePath());
                            mPlayer.setDataSource(mStream.getFD(), startByte, endByte - startByte);
                            mPlayer.prepare();
                            mPlayStartOffset = mStartPixel;
                        }
                        catch (Exception e)
                        {
                            mPlayer.reset();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                mPlayer.setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build());
                            }
                            else
                            {
                                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }
                            try
                            {
                                mPlayer.setDataSource(audioFile.getAbsolutePath());
                                mPlayer.prepare();
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                            mPlayStartOffset = 0;
                        }
                    }
                    updateDisplay();
                    // This path seeks to 0 before starting, then to newPos afterwards when no byte
                    // range is in use.
                    mPlayer.seekTo(0);
                    mPlayer.start();
                    // When the player completes, playback is stopped and the button is reset.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public synchronized void onCompletion(MediaPlayer mp)
                        {
                            stopPlayback();
                        }
                    });
                    mIsPlaying = true;
                    if (mPlayStartOffset == 0)
                    {
                        mPlayer.seekTo(binding.waveformView.pixelsToMillisecs(newPos));
                    }
                    updatePlayButton();
                }
                else
                {
                    mPlayStartOffset = 0;
                    int startFrame = binding.waveformView.secondsToFrames(mStartPixel * 0.001);
                    int endFrame = binding.waveformView.secondsToFrames(mEndPixel * 0.001);
                    int startByte = mMP3SoundFile.frameToByteOffset(startFrame);
                    int endByte = mMP3SoundFile.frameToByteOffset(endFrame);
                    if (useAmrFile && startByte >= 0 && endByte >= 0)
                    {
                        try
                        {
                            mPlayer.reset();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                mPlayer.setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build());
                            }
                            else
                            {
                                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }
                            // The byte-range source for this path is the audio path with its dot
                            // and extension replaced by amr, so /m/song.mp3 becomes /m/songamr.
                            File outputFile = new File(audioFile.getAbsolutePath()
                                    .substring(0, audioFile.getAbsolutePath().lastIndexOf(".")) + "amr");
                            FileInputStream mStream = new FileInputStream(outputFile);
                            mPlayer.setDataSource(mStream.getFD(), startByte, endByte - startByte);
                            mPlayer.prepare();
                            mPlayStartOffset = mStartPixel;
                        }
                        catch (Exception e)
                        {
                            mPlayer.reset();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                mPlayer.setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build());
                            }
                            else
                            {
                                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }
                            try
                            {
                                mPlayer.setDataSource(audioFile.getAbsolutePath());
                                mPlayer.prepare();
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                            mPlayStartOffset = 0;
                        }
                    }
                    updateDisplay();
                    mPlayer.start();
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public synchronized void onCompletion(MediaPlayer mp)
                        {
                            stopPlayback();
                        }
                    });
                    mIsPlaying = true;
                    if (mPlayStartOffset == 0)
                    {
                        mPlayer.seekTo(binding.waveformView.pixelsToMillisecs(newPos));
                    }
                    updatePlayButton();
                }
            }
            catch (Exception e)
            {
                // A failure shows the result dialog with the error, which also sets
                // RESULT_CANCELED, and a toast.
                showResultDialog(e, getString(R.string.somthing_went_wrong) + ": " + e.getMessage());
                Toast.makeText(this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called after the waveform view lays out. It records the view's width and redraws only while
     * something is still moving: the offset short of its goal with no key held, playback, or a
     * fling.
     */
    @Override
    public void onWaveformLaidOut()
    {
        mViewWidth = binding.waveformView.getMeasuredWidth();
        if (mOffsetGoal != mOffset && !mKeyDown)
        {
            updateDisplay();
        }
        else if (mIsPlaying)
        {
            updateDisplay();
        }
        else if (mFlingVelocity != 0)
        {
            updateDisplay();
        }
    }

    /**
     * Maps the preview position to 0..1 progress within the selection. For example, start 10000,
     * end 20000 and position 15000 give 0.5. Once the position reaches the end or the player is
     * not playing, it rewinds to the selection start.
     */
    public void updateProgress(MediaPlayer mp)
    {
        int position = mp.getCurrentPosition();
        int startTime = prevPreviewStartTime;
        if (position - startTime > 0)
        {
            int endTime = prevPreviewEndTime;
            if (endTime - startTime > 0 && position <= endTime)
            {
                binding.rangeSeekBar.setProgress((float) (position - startTime) / (endTime - startTime));
            }
        }
        if ((position >= prevPreviewEndTime || !mp.isPlaying()) && mp != null && mp.getDuration() > 0)
        {
            mp.seekTo(prevPreviewStartTime);
        }
    }

    /**
     * Handles only request 1, the recorder launched from onCreate. A cancelled result or missing
     * data closes the screen; otherwise the returned URI is resolved to a path through PathUtils
     * and loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (requestCode != 1)
        {
            return;
        }
        if (resultCode != RESULT_OK)
        {
            finish();
            return;
        }
        if (dataIntent == null)
        {
            finish();
            return;
        }
        fileUri = dataIntent.getData();
        fileLabel = getFileNameFromUri(fileUri);
        filePath = PathUtils.getPath(this, fileUri);
        loadFile();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view)
    {
        // The back button calls onBackPressed; save and done validate the selection and open the
        // format dialog.
        int id = view.getId();
        if (id != R.id.imgBack)
        {
            if (id == R.id.tvSave || id == R.id.imgDone)
            {
                Log.e("mStartPos>> ", "" + mStartPos);
                Log.e("mEndPos>> ", "" + mEndPos);
                // How the selection is handed to the saver depends on the mode. In preview mode,
                // whole seconds from the seek bar are used: 12345 ms becomes 12. Otherwise, whole
                // seconds come from the waveform pixels.
                int mSampleStart;
                int mSampleEnd;
                if (isOutOfMemory)
                {
                    float duration = mPreviewPlayer.getDuration();
                    int tempPreviewStartTime = (int) (binding.rangeSeekBar.getSelectedMinValue().floatValue() / 100.0f * duration);
                    int tempPreviewEndTime = (int) (duration * (binding.rangeSeekBar.getSelectedMaxValue().floatValue() / 100.0f));
                    mStartPos = tempPreviewStartTime / 1000;
                    mEndPos = tempPreviewEndTime / 1000;
                    mSampleStart = 0;
                    mSampleEnd = 0;
                }
                else if (fileExtension.equals(".wav"))
                {
                    mSampleStart = binding.waveformView.pixelsToMillisecs(mStartPos) / 1000;
                    mSampleEnd = binding.waveformView.pixelsToMillisecs(mEndPos) / 1000;
                }
                else
                {
                    mSampleStart = binding.waveformView.pixelsToMillisecs(mStartPos) / 1000;
                    mSampleEnd = binding.waveformView.pixelsToMillisecs(mEndPos) / 1000;
                }
                Log.e("mStartPos>> ", "" + mStartPos);
                Log.e("mEndPos>> ", "" + mEndPos);
                // A zero-length selection is refused. In preview mode, or for .wav files, a
                // difference of exactly 1 between the two positions is refused as well.
                if (mStartPos == mEndPos)
                {
                    Toast.makeText(this, getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
                }
                else if (isOutOfMemory && mEndPos - mStartPos == 1)
                {
                    Toast.makeText(this, getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
                }
                else if (fileExtension.equals(".wav") && mEndPos - mStartPos == 1)
                {
                    Toast.makeText(this, getString(R.string.length_should_not_be_zero), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Both players are paused and the preview button is reset before the dialog
                    // opens.
                    if (mIsPlaying)
                    {
                        stopPlayback();
                    }
                    if (mWasPreviewPlaying)
                    {
                        pausePreview();
                    }
                    if (mPreviewPlayer != null)
                    {
                        mPreviewPlayer.pause();
                        binding.playSongImage.setImageResource(R.drawable.icn_play);
                        progressHandler.removeMessages(0);
                    }
                    // Waveform mode passes whole seconds taken from the markers; preview mode
                    // passes the seconds just stored in mStartPos and mEndPos.
                    if (!isOutOfMemory)
                    {
                        ringtoneSaver.showFormatDialog(mSampleStart, mSampleEnd, audioFile, fileExtension);
                    }
                    else
                    {
                        ringtoneSaver.showFormatDialog(mStartPos, mEndPos, audioFile, fileExtension);
                    }
                }
            }
        }
        else
        {
            onBackPressed();
        }
    }

    /**
     * Keeps the waveform's zoom level across the change, rebuilds listeners with setupViews, and
     * reapplies the zoom 10 ms later through restoreZoom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        int savedZoomLevel = binding.waveformView.getZoomLevel();
        super.onConfigurationChanged(newConfig);
        setupViews();
        mHandler.postDelayed(() -> restoreZoom(savedZoomLevel), 10);
    }

    /**
     * Inflates the layout, reads the display density, resets playback and decoder state, and
     * creates the preview player. It then resolves filePath from the intent before setupViews,
     * loadFile, the 5 ms field sync loop and the button listeners.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The navigation bar colour is set only where the platform supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorMain));

        // The screen stays on while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = RingtoneEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;

        fileLabel = null;
        fileUri = null;
        mPlayer = null;
        mIsPlaying = false;
        mAACSoundFile = null;
        mMP3SoundFile = null;
        mKeyDown = false;
        mHandler = new Handler(Looper.myLooper());

        zoomLevel = 4;

        mPreviewPlayer = new MediaPlayer();

        if (getIntent().getBooleanExtra("CheckRecord", false))
        {
            fileUri = Uri.parse(getIntent().getStringExtra("getRecordUri"));
            filePath = fileLabel = getIntent().getStringExtra("getRecordUri");
        }
        else
        {
            Intent intent = getIntent();
            filePath = getIntent().getStringExtra("data");
            if (filePath == null)
            {
                filePath = intent.getData().toString().replaceFirst("file://", "").replaceAll("%5", " ");
            }

            // The value Record starts the system sound recorder with request code 1. Loading then
            // happens in onActivityResult instead of here.
            if (filePath.equals("Record"))
            {
                filePath = intent.getData().toString();
                try
                {
                    startActivityIfNeeded(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), 1);
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_rec), Toast.LENGTH_SHORT).show();
                }
            }
        }

        setupViews();

        if (!filePath.equals("Record"))
        {
            loadFile();
        }
        // Starts the loop that keeps the time fields in step with the markers.
        mHandler.postDelayed(mRunnable, 5);

        setupTouchListeners();

        // The banner is sized to 60 dp and loaded with the configured banner id.
        binding.adView.setHeight(MediaFileUtils.dpToPx(60));
        binding.adView.configure(AdConfig2.getInstance().getBannerId(), true);
        binding.adView.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    /**
     * Stops and releases both players. A recording passed in through getRecordUri is deleted,
     * removed from the media store and its path rescanned. Setting isDestroyed ends the mRunnable
     * loop.
     */
    @Override
    public void onDestroy()
    {
        Log.e("ondestroy", "true");
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mPreviewPlayer != null)
        {
            mPreviewPlayer.stop();
            mPreviewPlayer.release();
            mPreviewPlayer = null;
        }
        progressHandler.removeMessages(0);
        if (getIntent().getStringExtra("getRecordUri") != null
                && Uri.parse(getIntent().getStringExtra("getRecordUri")).getPath() != null)
        {
            File recordFile = new File(Uri.parse(getIntent().getStringExtra("getRecordUri")).getPath());
            if (recordFile.exists())
            {
                MediaFileUtils.ignoreBoolean(recordFile.delete());
                MediaFileUtils.removeFromMediaStore(this, recordFile, "audio/*");
                MediaFileUtils.scanMediaFile(this, recordFile.getPath());
            }
        }
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Space is always consumed. It calls startPlayback, which here stops playback, only when the
     * player is playing and no seek is pending.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_SPACE)
        {
            if (mPlayer != null && mPlayer.isPlaying() && !mSeekPending)
            {
                startPlayback(mStartPos);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses both players when the screen leaves the foreground and saves the main player's
     * position.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (mPlayer != null)
        {
            mPlayer.pause();
            savedPosition = mPlayer.getCurrentPosition();
        }
        if (mPreviewPlayer != null)
        {
            mPreviewPlayer.pause();
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Restarts the main player at the saved position only when it was playing, no seek is pending,
     * and it had not reached the end marker.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mPlayer != null && !mSeekPending && !mIsAtEnd && mIsPlaying)
        {
            mPlayer.seekTo(savedPosition);
            mPlayer.start();
        }
    }

    /**
     * After the view zooms, marker positions, maxPos and offset are re-read from it, because pixel
     * positions change with zoom. The playback cursor is then recomputed from the player's time,
     * which needs a non-null mPlayer.
     */
    @Override
    public void onWaveformZoomOut()
    {
        binding.waveformView.zoomOut();
        mStartPos = binding.waveformView.getStart();
        mEndPos = binding.waveformView.getEnd();
        maxPos = binding.waveformView.getMaxPos();
        mOffsetGoal = mOffset = binding.waveformView.getOffset();
        updateDisplay();
        int playbackPos = binding.waveformView.millisecsToPixels(mPlayer.getCurrentPosition());
        binding.waveformView.setPlayback(playbackPos);
    }

    /**
     * Reads the file length as HH:MM:SS from one of three intent extras, chosen by the CheckRecord
     * and folder flags, into maxLengthSeconds. It resets the waveform view and selects the whole
     * length: 00:03:20 gives 200 s, with markers at 0 and 200 s. A missing extra throws
     * NullPointerException, which the caller's catch absorbs.
     */
    public final synchronized void readIntentTimes()
    {
        List<String> timeList;
        if (getIntent().getBooleanExtra("CheckRecord", false))
        {
            String time = getIntent().getStringExtra(getString(R.string.formatted_time));
            timeList = Arrays.asList(Objects.requireNonNull(time).split("[:]"));
        }
        else if (getIntent().getBooleanExtra("folder", false))
        {
            String time = getIntent().getStringExtra(getString(R.string.music_time));
            timeList = Arrays.asList(Objects.requireNonNull(time).split("[:]"));
        }
        else
        {
            String time = getIntent().getStringExtra(getString(R.string.end_time));
            timeList = Arrays.asList(Objects.requireNonNull(time).split("[:]"));
        }
        endMinuteText = timeList.get(1);
        String time = timeList.get(0) + ":" + timeList.get(1) + ":";
        maxLengthSeconds = (int) parseTimeString(time + timeList.get(2));

        binding.waveformView.resetView();

        mStartPos = binding.waveformView.secondsToPixels(0.0);
        mEndPos = binding.waveformView.secondsToPixels(maxLengthSeconds);
    }

    /**
     * Moving the start marker forward caps it at maxPos and at the end, then shifts the end by the
     * same distance, capped at maxPos. For example, start 100 and end 300 with offset 10 and
     * maxPos 1000 give 110 and 310. The end marker on its own moves forward capped at maxPos.
     */
    @Override
    public void onMarkerNudgeForward(MarkerView marker, int offset)
    {
        mKeyDown = true;
        if (marker == binding.startMarker)
        {
            int oldStart = mStartPos;
            mStartPos = oldStart + offset;
            if (mStartPos > maxPos)
                mStartPos = maxPos;
            int oldEnd = mEndPos;
            if (mStartPos > oldEnd)
                mStartPos = oldEnd;
            mEndPos = oldEnd + (mStartPos - oldStart);
            if (mEndPos > maxPos)
                mEndPos = maxPos;
            centerOnStart();
        }
        if (marker == binding.endMarker)
        {
            mEndPos += offset;
            if (mEndPos > maxPos)
                mEndPos = maxPos;
            centerOnEnd();
        }
        updateDisplay();
    }

    /**
     * Removes focus from all six time fields so mRunnable can write them again.
     */
    public void clearEditFocus()
    {
        binding.startHoursInput.clearFocus();
        binding.startMinutesInput.clearFocus();
        binding.startSecondsInput.clearFocus();
        binding.endHoursInput.clearFocus();
        binding.endMinutesInput.clearFocus();
        binding.endSecondsInput.clearFocus();
    }

    /**
     * Called after a file opens, to trim the default selection. The cap is start + 70 s if the end
     * is at least that far, otherwise start + 30 s. An end beyond the cap is pulled back to it,
     * and the start then moves 10 s forward if that stays within the original end. For example,
     * 0–50 s becomes 10–30 s, 0–120 s becomes 10–70 s, and 0–20 s is left alone.
     */
    public final void checkSelectionLimits()
    {
        float time = (float) binding.waveformView.pixelsToSeconds(mStartPos);
        float endtime = (float) binding.waveformView.pixelsToSeconds(mEndPos);
        float max = 70.0f + time;
        if (endtime < max)
            max = 30.0f + time;
        if (endtime > max)
        {
            try
            {
                if (max <= endtime)
                {
                    mEndPos = binding.waveformView.secondsToPixels(max);
                    binding.endMarker.requestFocus();
                    onMarkerFocus(binding.endMarker);
                }
                else
                {
                    Toast.makeText(this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                }
                updateDisplay();
            }
            catch (Exception e)
            {
                Toast.makeText(this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
            }
            float newStart = time + 10.0f;
            try
            {
                if (newStart <= endtime)
                {
                    mStartPos = binding.waveformView.secondsToPixels(newStart);
                    binding.startMarker.requestFocus();
                    mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                    onMarkerFocus(binding.startMarker);
                    int startMsec = binding.waveformView.pixelsToMillisecs(mStartPos);
                    // As in the play handler, the player is moved to the new start and paused when
                    // the start lies ahead of it but before the end.
                    int currentPosition = mPlayer.getCurrentPosition();
                    int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
                    if (startMsec >= currentPosition && startMsec < endMsec)
                    {
                        Log.e("ifSeekMsec", "seekMsec - " + startMsec);
                        mPlayer.seekTo(startMsec);
                        binding.waveformView.setPlayback(mStartPos);
                        stopPlayback();
                    }
                }
                else
                {
                    Toast.makeText(this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                }
                updateDisplay();
            }
            catch (Exception e)
            {
                Toast.makeText(this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releasing a nudge key clears mKeyDown, so offset redraws resume.
     */
    @Override
    public void onMarkerKeyUp()
    {
        mKeyDown = false;
        updateDisplay();
    }

    /**
     * Sets the scroll goal, then redraws so the scroll starts moving toward it.
     */
    public final void setOffsetAndUpdate(int offset)
    {
        setOffsetClamped(offset);
        updateDisplay();
    }

    /**
     * Asks for the end marker to sit mid-view; updateDisplay then eases the scroll there.
     */
    public final void centerOnEnd()
    {
        setOffsetAndUpdate(mEndPos - mViewWidth / 2);
    }

    @Override
    public void onWaveformZoomIn()
    {
        binding.waveformView.zoomIn();
        mStartPos = binding.waveformView.getStart();
        mEndPos = binding.waveformView.getEnd();
        maxPos = binding.waveformView.getMaxPos();
        mOffsetGoal = mOffset = binding.waveformView.getOffset();
        updateDisplay();
        int playbackPos = binding.waveformView.millisecsToPixels(mPlayer.getCurrentPosition());
        binding.waveformView.setPlayback(playbackPos);
    }

    /**
     * Wires the zoom buttons and the four ±1 buttons. Each ± button repeats while held, through
     * RepeatTouchListener with 400 and 100 as arguments. It acts on the seek bar percentages in
     * preview mode, or on the markers' times in seconds in waveform mode.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListeners()
    {
        binding.imgZoomOut.setOnClickListener(view -> zoomOut(view));
        binding.imgZoomIn.setOnClickListener(view -> zoomIn(view));

        binding.startMinusButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        float start = (Float) binding.rangeSeekBar.getSelectedMinValue();
                        float end = (Float) binding.rangeSeekBar.getSelectedMaxValue();
                        Log.e("abcccstart>>", "" + start);
                        Log.e("abcccend>>", "" + end);
                        // The min thumb moves down one percentage point, and a result below 0 is
                        // refused. For example, 0.5 gives -0.5 and is refused, while 1.0 gives 0
                        // and is accepted.
                        float newStart = start - 1.0f;
                        if (newStart != 0.0f && !(newStart > 0.0f))
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            binding.rangeSeekBar.setSelectedMinValue(newStart);
                            refreshTimeFields();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    try
                    {
                        float time = (float) binding.waveformView.pixelsToSeconds(mStartPos);
                        float newTime = time - 1.0f;
                        // The start marker moves one second earlier, refused below 0, then
                        // refocuses and refreshes its millisecond copy.
                        if (newTime != 0.0f && !(newTime > 0.0f))
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            mStartPos = binding.waveformView.secondsToPixels(newTime);
                            binding.startMarker.requestFocus();
                            onMarkerFocus(binding.startMarker);
                            mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                        }
                        updateDisplay();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
        binding.startPlusButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        float start = (Float) binding.rangeSeekBar.getSelectedMinValue();
                        float end = (Float) binding.rangeSeekBar.getSelectedMaxValue();
                        Log.e("abcccstart>>", "" + start);
                        Log.e("abcccend>>", "" + end);
                        // The min thumb moves up one point, as long as it does not pass the max
                        // thumb.
                        float newStart = start + 1.0f;
                        if (newStart <= end)
                        {
                            binding.rangeSeekBar.setSelectedMinValue(newStart);
                            refreshTimeFields();
                        }
                        else
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    try
                    {
                        float time = (float) binding.waveformView.pixelsToSeconds(mStartPos);
                        float endtime = (float) binding.waveformView.pixelsToSeconds(mEndPos);
                        // The start marker moves one second later, but not past the end. The
                        // player is then moved to the start and paused as in the play handler.
                        float newTime = time + 1.0f;
                        if (newTime <= endtime)
                        {
                            mStartPos = binding.waveformView.secondsToPixels(newTime);
                            binding.startMarker.requestFocus();
                            mStartPixel = binding.waveformView.pixelsToMillisecs(mStartPos);
                            onMarkerFocus(binding.startMarker);
                            int startMsec = binding.waveformView.pixelsToMillisecs(mStartPos);
                            int currentPosition = mPlayer.getCurrentPosition();
                            int endMsec = binding.waveformView.pixelsToMillisecs(mEndPos);
                            if (startMsec >= currentPosition && startMsec < endMsec)
                            {
                                Log.e("ifSeekMsec", "seekMsec - " + startMsec);
                                mPlayer.seekTo(startMsec);
                                binding.waveformView.setPlayback(mStartPos);
                                stopPlayback();
                            }
                        }
                        else
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                        updateDisplay();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
        binding.endMinusButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        float start = (Float) binding.rangeSeekBar.getSelectedMinValue();
                        float end = (Float) binding.rangeSeekBar.getSelectedMaxValue();
                        Log.e("abcccstart>>", "" + start);
                        Log.e("abcccend>>", "" + end);
                        // The max thumb moves down one point. The move is accepted when the result
                        // is exactly 0 or not below the min thumb; otherwise it is refused.
                        float newEnd = end - 1.0f;
                        if (newEnd != 0.0f && !(newEnd >= start))
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_is_in_initial_position), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            binding.rangeSeekBar.setSelectedMaxValue(newEnd);
                            refreshTimeFields();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    try
                    {
                        float time = (float) binding.waveformView.pixelsToSeconds(mStartPos);
                        // The end marker moves one second earlier under the same test against the
                        // start marker's time.
                        float endtime = (float) binding.waveformView.pixelsToSeconds(mEndPos) - 1.0f;
                        if (endtime != 0.0f && !(endtime >= time))
                        {
                            Toast.makeText(getApplicationContext(), getString(R.string.song_is_in_initial_position), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            mEndPos = binding.waveformView.secondsToPixels(endtime);
                            binding.endMarker.requestFocus();
                            onMarkerFocus(binding.endMarker);
                        }
                        updateDisplay();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
        binding.endPlusButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (binding.laySeek.getVisibility() == View.VISIBLE)
                {
                    try
                    {
                        float start = (Float) binding.rangeSeekBar.getSelectedMinValue();
                        float end = (Float) binding.rangeSeekBar.getSelectedMaxValue();
                        Log.e("abcccstart>>", "" + start);
                        Log.e("abcccend>>", "" + end);
                        float newEnd = end + 1.0f;
                        // The seek bar's values are percentages of the preview's length.
                        if (newEnd <= 100.0f)
                        {
                            binding.rangeSeekBar.setSelectedMaxValue(newEnd);
                            refreshTimeFields();
                        }
                        else
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    try
                    {
                        binding.waveformView.pixelsToSeconds(mStartPos);
                        // The end marker moves one second later up to maxLengthSeconds, then takes
                        // focus and centres the view on itself.
                        float endtime = (float) binding.waveformView.pixelsToSeconds(mEndPos) + 1.0f;
                        if (endtime <= maxLengthSeconds)
                        {
                            mEndPos = binding.waveformView.secondsToPixels(endtime);
                            binding.endMarker.requestFocus();
                            onMarkerFocus(binding.endMarker);
                        }
                        else
                        {
                            Toast.makeText(RingtoneEditActivity.this, getString(R.string.song_limit_reached), Toast.LENGTH_SHORT).show();
                        }
                        updateDisplay();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(RingtoneEditActivity.this, getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    /**
     * Sets only the scroll goal for the end marker; the redraw is left to the caller.
     */
    public final void centerOnEndNoUpdate()
    {
        setOffsetClamped(mEndPos - mViewWidth / 2);
    }

    /**
     * Records the touch x and both marker positions, which onMarkerDrag adds the finger's travel
     * to.
     */
    @Override
    public void onMarkerDragStart(MarkerView marker, float x)
    {
        mIsUserScrolling = false;
        mTouchStart = x;
        mStartPosOffset = mStartPos;
        mEndPosOffset = mEndPos;
    }

    /**
     * Sets only the scroll goal, keeping half a view's width within maxPos, and updateDisplay
     * moves mOffset toward it. Ignored while the user scrolls. For example, maxPos 2000, width 600
     * and offset 1800 give a goal of 1700.
     */
    public final void setOffsetClamped(int offset)
    {
        if (mIsUserScrolling)
            return;
        mOffsetGoal = offset;
        if (mOffsetGoal + mViewWidth / 2 > maxPos)
            mOffsetGoal = maxPos - mViewWidth / 2;
        if (mOffsetGoal < 0)
            mOffsetGoal = 0;
    }

    /**
     * At the end of the file, a playing state is toggled off through the play button, and the
     * player is rewound to 0.
     */
    @Override
    public void onPlaybackComplete()
    {
        if (mIsPlaying)
        {
            binding.imgPlay.performClick();
        }
        mPlayer.seekTo(0);
    }

    /**
     * The play button shows pause while playing and play otherwise, with a matching accessibility
     * description.
     */
    public final void updatePlayButton()
    {
        if (mIsPlaying)
        {
            binding.imgPlay.setImageResource(R.drawable.icn_pause);
            binding.imgPlay.setContentDescription(getResources().getText(R.string.stop));
        }
        else
        {
            binding.imgPlay.setImageResource(R.drawable.icn_play);
            binding.imgPlay.setContentDescription(getResources().getText(R.string.play));
        }
    }

    /**
     * Asks for the start marker to sit mid-view and redraws.
     */
    public final void centerOnStart()
    {
        setOffsetAndUpdate(mStartPos - mViewWidth / 2);
    }

    /**
     * The preview button follows mWasPreviewPlaying, the remembered state, not the player itself.
     */
    public final void updatePreviewButton()
    {
        if (mWasPreviewPlaying)
        {
            binding.playSongImage.setImageResource(R.drawable.icn_pause);
            binding.playSongImage.setContentDescription(getResources().getText(R.string.stop));
        }
        else
        {
            binding.playSongImage.setImageResource(R.drawable.icn_play);
            binding.playSongImage.setContentDescription(getResources().getText(R.string.play));
        }
    }

    /**
     * Sets only the scroll goal for the start marker; the redraw is left to the caller.
     */
    public final void centerOnStartNoUpdate()
    {
        setOffsetClamped(mStartPos - mViewWidth / 2);
    }

    /**
     * Runs on the UI thread after decoding. It attaches the decoder to the waveform, resets scroll
     * and fling, selects the full length from the intent, and clamps the end to maxPos. It then
     * shows format, sample rate, bitrate and length, and applies checkSelectionLimits. Exceptions
     * are only logged.
     */
    public final void finishOpeningSoundFile()
    {
        Log.e("finishOpeningSoundFile", "-------called");
        try
        {
            if (!fileExtension.equals(".aac") && !fileExtension.equals(".ogg") && !fileExtension.equals(".aif")
                    && !fileExtension.equals(".m4a") && !fileExtension.equals(".wav"))
            {
                binding.waveformView.setSoundFile(mMP3SoundFile);
                Log.i("namefile", "dfgbjdf " + mMP3SoundFile.getFormatName() + "  " + Arrays.toString(mMP3SoundFile.getFrameOffsets())
                        + "  " + Arrays.toString(mMP3SoundFile.getFrameSideInfo()));
            }
            else
            {
                binding.waveformView.setSoundFile(mAACSoundFile);
                Log.e("namefile", "----- " + mAACSoundFile.getFiletype() + "---" + Arrays.toString(mAACSoundFile.getFrameGains()));
            }

            binding.waveformView.setDensity(mDensity);
            maxPos = binding.waveformView.getMaxPos();
            prevStartTime = -1;
            prevEndTime = -1;
            mIsUserScrolling = false;
            mOffset = 0;
            mOffsetGoal = 0;
            mFlingVelocity = 0;
            readIntentTimes();
            Log.e("changeObserve", "mEndPos -  " + mEndPos + "  mMaxPos - " + maxPos);
            // The length from the intent can exceed the decoded waveform, so the end marker is
            // pulled back to maxPos.
            if (mEndPos > maxPos)
                mEndPos = maxPos;

            if (!fileExtension.equals(".aac") && !fileExtension.equals(".ogg") && !fileExtension.equals(".aif")
                    && !fileExtension.equals(".m4a") && !fileExtension.equals(".wav"))
            {
                mInfoContent = mMP3SoundFile.getFormatName() + ", " + mMP3SoundFile.getSampleRate() + " Hz, "
                        + mMP3SoundFile.getBitrate() + " kbps, " + formatPosition(maxPos) + " "
                        + getResources().getString(R.string.time_seconds);
            }
            else
            {
                mInfoContent = mAACSoundFile.getFiletype() + ", " + mAACSoundFile.getSampleRate() + " Hz, "
                        + mAACSoundFile.getAvgBitrateKbps() + " kbps, " + formatPosition(maxPos) + " "
                        + getResources().getString(R.string.time_seconds);
            }
            binding.colon3.setText(mInfoContent);
            updateDisplay();
            checkSelectionLimits();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ExceptionOccurred", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * When a field gains focus, any of the six fields that is empty or one character long gets its
     * last accepted value back. The watcher acts only once all six fields have two characters.
     */
    public void restoreEmptyTimeFields()
    {
        if (binding.startHoursInput.getText().toString().isEmpty() || binding.startHoursInput.getText().length() == 1)
        {
            binding.startHoursInput.setText(startHours);
        }
        if (binding.startMinutesInput.getText().toString().isEmpty() || binding.startMinutesInput.getText().length() == 1)
        {
            binding.startMinutesInput.setText(startMinutes);
        }
        if (binding.startSecondsInput.getText().toString().isEmpty() || binding.startSecondsInput.getText().length() == 1)
        {
            binding.startSecondsInput.setText(startSeconds);
        }
        if (binding.endHoursInput.getText().toString().isEmpty() || binding.endHoursInput.getText().length() == 1)
        {
            binding.endHoursInput.setText(endHours);
        }
        if (binding.endMinutesInput.getText().toString().isEmpty() || binding.endMinutesInput.getText().length() == 1)
        {
            binding.endMinutesInput.setText(endMinutes);
        }
        if (binding.endSecondsInput.getText().toString().isEmpty() || binding.endSecondsInput.getText().length() == 1)
        {
            binding.endSecondsInput.setText(endSeconds);
        }
    }

    /**
     * Splits seconds into a zero-padded HH:MM:SS string, dropping fractions. For example, 3725.4
     * gives 5 seconds and 62 minutes, which is 1 hour and 2 minutes, so the result is 01:02:05.
     */
    public final String formatSeconds(double time)
    {
        int seconds = (int) (time % 60.0);
        int totalMinutes = (int) (time / 60.0);
        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;
        return (hours < 10 ? "0" : "") + hours + ":"
                + (minutes < 10 ? "0" : "") + minutes + ":"
                + (seconds >= 10 ? "" : "0") + seconds;
    }

    /**
     * With an exception, the title is the failure text and the result is set to RESULT_CANCELED;
     * otherwise it is the success text. The dialog cannot be cancelled, and its OK closes the
     * screen.
     */
    public final void showResultDialog(Exception exception, CharSequence message)
    {
        CharSequence title;
        if (exception != null)
        {
            title = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        }
        else
        {
            title = getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> finishOnAlertOk(dialog, which))
                .setCancelable(false).show();
    }

    @Override
    public void onMarkerDraw()
    {
    }

    @Override
    public void onMarkerEnter(MarkerView marker)
    {
    }

    /**
     * Converts time parts to milliseconds: 1, 2, 3 gives 3600000 + 120000 + 3000 = 3723000. The
     * arithmetic is int, and two-digit hours up to 99 give 356400000, within int range.
     */
    public final double toMillis(int hours, int minutes, int seconds)
    {
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }
}
