/*
 * Plays a list of songs loaded from the media store, starting at the index passed in the launching
 * intent. The user can step through the songs, seek, and repeat, and the buttons also offer
 * delete, share and ringtone actions. startPlayback loads the list on a background thread, creates
 * the MediaPlayer and calls playSong. playSong prepares and starts the file, then begins a 500 ms
 * loop through updateProgress and runnable that moves the seek bar and time label. position,
 * currentPath and songList are shared by the play, next, previous and repeat paths and must point
 * at the same entry; the completion listener hands each finished song to handleRepeat, and the
 * player is released on back or destroy after the loop is stopped.
 */
package com.example.pc.mp3cutterringtonemaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iApp.mp3cutter.ringtonemaker.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.AdConfig2;
import unnamed.MediaFileUtils;
import unnamed.MediaStoreQuery;
import unnamed.PlayerBinding;
import unnamed.RingtoneHelper;
import unnamed.SongItem;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * isPrepared tells the play button whether the player holds a prepared song it can resume;
     * isAllSong is passed straight to MediaStoreQuery.query; isTracking is true only while the
     * user drags the seek bar. position is the index into songList of the song being shown.
     */
    public boolean isPrepared = true, isAllSong = false, isTracking = false;
    // repeatMode: 0 = off, 1 = repeat one, 2 = repeat all
    public int position = 0, repeatMode = 0;
    // Zero-length songs passed over in a row by playNext or playPrevious.
    public int skippedSongs = 0;
    /**
     * Path of the song shown now, kept in step with position by startPlayback, playNext and
     * playPrevious, and read by the delete, share, ringtone and album art code.
     */
    public String currentPath;
    public List<SongItem> songList;
    public PlayerBinding binding;
    public MediaPlayer mediaPlayer;
    public Dialog dialog;
    /**
     * Main-thread handler that runs the progress loop; each place that pauses or releases the
     * player removes runnable from it first.
     */
    public final Handler handler = new Handler();
    /**
     * Each run updates the elapsed time and calls updateProgress, which moves the seek bar and
     * reposts this runnable 500 ms later, so the loop continues until a removeCallbacks call ends
     * it.
     */
    public final Runnable runnable = new Runnable() {
        public void run() {
            binding.tvCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
            PlayerActivity.this.updateProgress();
        }
    };
    public final MediaPlayer.OnCompletionListener onCompletetionlistener = mp -> PlayerActivity.this.onSongCompleted(mp);
    /**
     * Returning false makes MediaPlayer go on to call the completion listener after an error, so
     * an error is handled by handleRepeat like the end of a song.
     */
    public final MediaPlayer.OnErrorListener errorlistener = (mp, what, extra) -> false;
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the player; the setProgress calls that updateProgress makes
            // while nobody touches the bar arrive with isTracking false and do not seek. Progress
            // is in milliseconds because playSong sets the bar's maximum to the duration.
            if (isTracking) {
                mediaPlayer.seekTo(progress);
                binding.tvCurrentTime.setText(formatTime(progress));
                Log.println(Log.ASSERT, "OnSeekBarChangeListener", "onProgressChanged :" + formatTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTracking = false;
        }
    };

    private void onSongCompleted(MediaPlayer mp) {
        handleRepeat();
    }

    private void deleteCurrentFile(DialogInterface dialog, int which) {
        File fdelete = new File(currentPath);
        // Only a file that is really gone loses its MediaStore entry and reports RESULT_OK.
        if (!fdelete.delete()) {
            Toast.makeText(getApplicationContext(), getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            return;
        }
        // The media store entry is removed only after the file itself is gone, and the caller
        // receives RESULT_OK when this activity finishes.
        MediaFileUtils.removeFromMediaStore(getApplicationContext(), fdelete, "audio/*");
        Toast.makeText(getApplicationContext(), "Delete File Successfully...", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles the popup menu and returns true for every item, so the menu treats each click as
     * consumed.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.set_ringtone) {
            // performClick runs the pause branch of onClick, which also stops the progress loop,
            // before the ringtone action starts.
            if (mediaPlayer.isPlaying()) binding.ivPlay.performClick();
            RingtoneHelper.startAction(this, currentPath, 1, 0);

        }
        if (item.getItemId() == R.id.set_contact) {
            String s;
            if (mediaPlayer.isPlaying()) {
                binding.ivPlay.performClick();
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this.currentPath);
                // Duration metadata is in milliseconds and integer division drops the fraction, so
                // 45800 ms becomes 45 s and splits into 0 h, 0 min, 45 s, which is accepted; 75000
                // ms gives 0 h, 1 min, 15 s and is refused. A missing duration makes parseLong
                // throw, which the catch turns into a toast.
                long songDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                long hours = songDuration / 3600;
                long mins = (songDuration - (3600 * hours)) / 60;
                long secs = songDuration - ((hours * 3600) + (mins * 60));
                // A length under one second returns here with no message. An exact number of
                // minutes such as 120 s is refused below.
                if (songDuration <= 0) {
                    return true;
                }
                // Contact ringtones may be at most 50 seconds long
                if (secs > 50 || mins > 0 || hours > 0) {
                    s = getString(R.string.contact_ringtone_size_should_not_longer);
                    Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                } else if (hasContactPermissions()) {
                    RingtoneHelper.startAction(this, this.currentPath, 100, 202);
                } else {
                    requestContactPermissions();
                }
            } catch (Exception e) {
                s = getString(R.string.somethingWentWrong);
                Toast.makeText(this, s, Toast.LENGTH_LONG).show();
            } finally {
                // Releasing in finally frees the retriever on every path, including the early
                // return for a zero-second file.
                MediaFileUtils.release(mediaMetadataRetriever);
            }
        }
        return true;
    }

    // Loads the song list and reports the outcome through result[0]
    private ObservableSource<String> loadSongs(String[] result, String s) throws Exception {
        // Runs on an io thread through startPlayback, keeping the query off the main thread; an
        // empty list is reported as fail and no player is set up.
        songList = MediaStoreQuery.query(this, isAllSong);
        if (songList.size() == 0) {
            result[0] = "fail";
            return Observable.just("fail");
        } else {
            result[0] = "Success";
            return Observable.just("Success");
        }
    }

    public void startPlayback() {
        showLoading(this);
        final String[] result = new String[1];
        // The query runs on an io thread and onComplete runs on the main thread, where the player
        // and views may be touched. result carries the outcome out of the chain because onNext
        // ignores the emitted value.
        Observable.just("")
                .flatMap(s -> loadSongs(result, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    public void onComplete() {
                        dismissLoading();
                        // The player and its listeners are created only here, after a non-empty
                        // list has arrived; position, taken from the intent, selects the first
                        // song.
                        if (result[0].equals("Success")) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setOnCompletionListener(onCompletetionlistener);
                            mediaPlayer.setOnErrorListener(errorlistener);
                            binding.seekBar.setOnSeekBarChangeListener(seekBarListener);
                            currentPath = songList.get(position).path;
                            setSongName(new File(currentPath).getName());
                            // A zero-length entry is named on screen but not played; next and
                            // previous still move away from it.
                            if (songList.get(position).duration == 0) {
                                Toast.makeText(getApplicationContext(), "Audio File 0(Zero) length", Toast.LENGTH_SHORT).show();
                            } else {
                                playSong(currentPath);
                            }
                        } else {
                            Toast.makeText(PlayerActivity.this, PlayerActivity.this.getString(R.string.no_ringtone_created), Toast.LENGTH_LONG).show();
                        }
                    }

                    // A failed query only hides the loading dialog, and no player is created.
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                });
    }

    /**
     * Advances with wrap-around: with 3 songs, position 2 moves to 0.
     */
    public void playNext() {
        int size = songList.size();
        int i = position;
        if (i < size - 1) {
            position = i + 1;
        } else {
            position = 0;
        }
        long duration = songList.get(position).duration;
        currentPath = songList.get(position).path;
        // Entries with zero duration are not played. The method moves on to the next one until a
        // whole round has found nothing to play.
        if (duration > 0) {
            skippedSongs = 0;
            playSong(currentPath);
        } else if (++skippedSongs < size) {
            playNext();
        } else {
            skippedSongs = 0;
            Toast.makeText(getApplicationContext(), "Audio File 0(Zero) length", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors playNext going backward: from position 0 it wraps to the last index, and zero-length
     * entries are passed over under the same skippedSongs limit.
     */
    public void playPrevious() {
        if (position > 0) {
            position--;
        } else {
            position = songList.size() - 1;
        }
        long duration = songList.get(position).duration;
        currentPath = songList.get(position).path;
        if (duration > 0) {
            skippedSongs = 0;
            playSong(currentPath);
        } else if (++skippedSongs < songList.size()) {
            playPrevious();
        } else {
            skippedSongs = 0;
            Toast.makeText(getApplicationContext(), "Audio File 0(Zero) length", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestContactPermissions() {
        // Request code 2 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 2);
    }

    /**
     * Clears the previous song's art and shows the placeholder first, so a song without art never
     * keeps the old picture.
     */
    public final void loadAlbumArt() {
        binding.ivAlbumArt.setImageResource(0);
        binding.albumArtPlaceholder.setVisibility(View.VISIBLE);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(currentPath);
        try {
            // When the file has no embedded picture this returns null, so reading its length
            // throws; the catch logs it and the placeholder stays visible.
            byte[] rawArt = mediaMetadataRetriever.getEmbeddedPicture();
            Bitmap albumArtBmp = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
            binding.ivAlbumArt.setImageBitmap(albumArtBmp);
            binding.albumArtPlaceholder.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaFileUtils.release(mediaMetadataRetriever);
        }
    }

    public void setSongName(String name) {
        binding.tvFileName.setText(name);
        binding.tvFileName.setSelected(true);
    }

    /**
     * Builds the non-cancelable spinner dialog once and reuses it; dismissLoading sets it back to
     * null, so the next call builds a fresh one for the given context.
     */
    public void showLoading(Context context) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.TransDialog);
            ProgressBar progressBar = new ProgressBar(context);
            dialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Plays path but takes the title from songList at position, so callers set position first.
     * stop and reset return the player to the idle state that setDataSource needs, whatever state
     * the last song left it in; prepare is synchronous, so start can follow at once.
     */
    public final void playSong(String path) {
        binding.tvSongTitle.setText(songList.get(position).title);
        binding.seekBar.setProgress(0);
        mediaPlayer.stop();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            binding.tvTotalTime.setText(formatTime(mediaPlayer.getDuration()));
        } catch (IllegalArgumentException | IOException | IllegalStateException e) {
            e.printStackTrace();
            // The song cannot be played: say so and leave the player stopped, not shown as
            // playing.
            handler.removeCallbacks(runnable);
            isPrepared = false;
            binding.ivPlay.setImageResource(R.drawable.ic_play);
            Toast.makeText(this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            return;
        }

        // The seek bar maximum is the duration in milliseconds, matching the getCurrentPosition
        // values that updateProgress feeds it. isPrepared becomes true only on success, so the
        // play button then resumes this song instead of loading it again.
        binding.seekBar.setMax(mediaPlayer.getDuration());
        binding.ivPlay.setImageResource(R.drawable.ic_pause);
        updateProgress();
        isPrepared = true;
        setSongName(new File(currentPath).getName());
        loadAlbumArt();
    }

    /**
     * Removing pending callbacks first keeps only one loop alive, even though playSong, the play
     * button and the runnable itself all call this.
     */
    public final void updateProgress() {
        handler.removeCallbacks(runnable);
        binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        handler.postDelayed(runnable, 500);
    }

    /**
     * Routes every control to onClick; onCreate calls this before the song list has loaded.
     */
    public final void setupListeners() {
        binding.tvSongTitle.setSelected(true);
        binding.ivBack.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);
        binding.ivPrevious.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivRepeat.setOnClickListener(this);
        binding.ivPlay.setOnClickListener(this);
    }

    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    String[] projection = {"_id", "display_name"};
                    String _id;
                    String name;
                    try (Cursor c = getContentResolver().query(uri, projection, null, null, null)) {
                        c.moveToFirst();
                        _id = c.getString(c.getColumnIndexOrThrow("_id"));
                        name = c.getString(c.getColumnIndexOrThrow("display_name"));
                    }
                    ContentValues values = new ContentValues();
                    values.put("custom_ringtone", MediaFileUtils.ringtoneUri);
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[]{_id});

                    SweetAlertDialog build = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.ringSuccessful)).setContentText("\"" + MediaFileUtils.title + "\" " + getString(R.string.success_contact_ring) + " \" " + name);
                    build.show();

                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 3 && Settings.System.canWrite(this)) {
            RingtoneHelper.startAction(this, MediaFileUtils.pendingPath, MediaFileUtils.pendingAction, MediaFileUtils.pendingExtra);
        }
    }

    /**
     * The loop is removed before release, so runnable never reads the position of a released
     * player.
     */
    public void onBackPressed() {
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        binding.ivPlay.setImageResource(R.drawable.ic_play);
        finish();
    }

    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        // Without a song list no player was made, so only back works.
        if (mediaPlayer == null && view.getId() != R.id.ivBack) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivDelete:
                if (mediaPlayer.isPlaying()) {
                    // performClick pauses playback through the ivPlay branch before the confirm
                    // dialog; the file is deleted only from the positive button.
                    binding.ivPlay.performClick();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dlgConfirm));
                builder.setMessage(getResources().getString(R.string.dlg_delete_msg));
                builder.setPositiveButton(getResources().getString(R.string.okay), (dialog, which) -> deleteCurrentFile(dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                });
                builder.show();
                return;
            case R.id.ivMore:
                if (mediaPlayer.isPlaying()) {
                    binding.ivPlay.performClick();
                }
                PopupMenu popupMenu = new PopupMenu(this, binding.ivMore);
                popupMenu.getMenuInflater().inflate(R.menu.menu_player, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
                popupMenu.show();
                return;
            case R.id.ivNext:
                playNext();
                return;
            case R.id.ivPlay:
                // The play button has three states: while playing, it pauses and stops the loop; a
                // prepared, paused song resumes and restarts the loop; otherwise playSong is
                // called.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(runnable);
                    mediaPlayer.pause();
                    binding.ivPlay.setImageResource(R.drawable.ic_play);
                    return;
                } else if (isPrepared) {
                    mediaPlayer.start();
                    binding.ivPlay.setImageResource(R.drawable.ic_pause);
                    updateProgress();
                    return;
                } else {
                    playSong("");
                    return;
                }
            case R.id.ivPrevious:
                playPrevious();
                return;
            case R.id.ivRepeat:
                // Cycles off, repeat one, repeat all, then off again, updating the icon and naming
                // the new mode in a toast.
                if (repeatMode == 0) {
                    repeatMode = 1;
                    binding.ivRepeat.setImageResource(R.drawable.icn_repeat_once);
                    Toast.makeText(getApplicationContext(), "Repeat One", Toast.LENGTH_SHORT).show();
                    return;
                } else if (repeatMode == 1) {
                    repeatMode = 2;
                    binding.ivRepeat.setImageResource(R.drawable.icn_repeat);
                    Toast.makeText(getApplicationContext(), "Repeat All", Toast.LENGTH_SHORT).show();
                    return;
                } else if (repeatMode == 2) {
                    repeatMode = 0;
                    binding.ivRepeat.setImageResource(R.drawable.icn_repeat_off);
                    Toast.makeText(getApplicationContext(), "Repeat Off", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case R.id.ivShare:
                if (mediaPlayer.isPlaying()) {
                    binding.ivPlay.performClick();
                }
                RingtoneHelper.startAction(this, currentPath, 101, 0);
                return;
            default:
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorMain));
        }
        Log.e("", "");
        // The binding must exist before setupListeners and startPlayback run, since both use it.
        binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.adView.setHeight(MediaFileUtils.dpToPx(60));
        binding.adView.loadAd(AdConfig2.get().getConfig(), true);
        binding.adView.show();

        overridePendingTransition(R.anim.action_up, R.anim.action_down);
        // position picks the starting song from the loaded list, and isAllSong is handed to the
        // media store query.
        position = getIntent().getIntExtra("position", 0);
        isAllSong = getIntent().getBooleanExtra("isAllSong", false);
        setupListeners();
        startPlayback();
    }

    /**
     * Stops the loop, frees the player and closes the loading dialog if the activity goes away
     * while songs are still loading.
     */
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        binding.ivPlay.setImageResource(R.drawable.ic_play);
        dismissLoading();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contact request, code 2, with results is handled; grantResults follows the
        // read-then-write order used in requestContactPermissions.
        if (requestCode != 2 || grantResults.length <= 0) {
            return;
        }
        boolean isReadContactGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean isWriteContectGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        if (!isReadContactGranted || !isWriteContectGranted) {
            // If either permission is denied, the request is made again while the system still
            // shows the prompt; a permanent denial ends here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_CONTACTS")) {
                requestContactPermissions();
            }
        } else {
            RingtoneHelper.startAction(this, currentPath, 100, 202);
        }
    }

    /**
     * Both read and write contact permissions must be granted; if either is missing the method
     * returns false.
     */
    public boolean hasContactPermissions() {
        int resultRead = ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS");
        int resultWrite = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS");
        if (resultRead != PackageManager.PERMISSION_GRANTED || resultWrite != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Called when a song ends. Repeat one rewinds and restarts the same song; repeat all goes
     * through playNext, which wraps to the first song. With repeat off, the last song, such as
     * position 3 of 4, rewinds and shows the play icon so playback stops there; any earlier song
     * moves on to the next.
     */
    public void handleRepeat() {
        if (repeatMode == 1) {
            Log.println(Log.ASSERT, "Repeat", "currently repeat one song");
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } else if (repeatMode == 2) {
            Log.println(Log.ASSERT, "Repeat", "currently repeat all song");
            playNext();
        } else {
            Log.println(Log.ASSERT, "Repeat", "currently no repeat " + songList.size() + ", " + position);
            if (songList.size() - 1 == position) {
                mediaPlayer.seekTo(0);
                binding.ivPlay.setImageResource(R.drawable.ic_play);
            } else if (position != songList.size() - 1) {
                playNext();
            }
        }
    }

    /**
     * The input is in milliseconds. For example, 5000 gives "0:05", 754000 gives "12:34", and
     * 4530000 gives "1:15:30"; 3900000 gives "1:05:00".
     */
    public String formatTime(long input) {
        // Builds a pattern with twoDigitFormat, then fills it. For 3725000: totalSecs is 3725,
        // secs 5 and totalMins 62, so the hour branch gives minutes 2, hours 1 and the pattern
        // "%d:0%d:0%d", which yields "1:02:05".
        long totalSecs = input / 1000;
        String format;
        if (totalSecs < 60) {
            format = "0:" + twoDigitFormat((byte) totalSecs);
            return String.format(Locale.US, format, totalSecs);
        }
        byte secs = (byte) (totalSecs % 60);
        int totalMins = (int) (totalSecs / 60);
        if (totalMins < 60) {
            format = "%d:" + twoDigitFormat(secs);
            return String.format(Locale.US, format, totalMins, secs);
        } else {
            byte minutes = (byte) (totalMins % 60);
            byte hours = (byte) (totalMins / 60);
            format = "%d:" + twoDigitFormat(minutes) + ":" + twoDigitFormat(secs);
            return String.format(Locale.US, format, hours, minutes, secs);
        }
    }

    /**
     * Does nothing when no dialog exists, so both onComplete and onDestroy can call it.
     */
    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns a format fragment, not the digits: 7 gives "0%d" and 42 gives "%d", so the later
     * String.format pads single digits with a zero.
     */
    public String twoDigitFormat(byte value) {
        return (value < 10 ? "0" : "") + "%d";
    }

}
