/*
 * Cuts a chosen time range out of an audio file with FFmpeg, saves it under a unique name in the
 * ringtone folder, then takes the user to the created-ringtone screen. showFormatDialog stores the
 * range, source file and extension, and opens a WaveformDialog with a prepared Message. When that
 * message is handled, a progress dialog appears and saveRingtone checks the name and the length
 * limit for the chosen type. WAV sources go through trimWav and other formats through
 * cutWithFfmpeg. On success, each FFmpeg callback scans the new file, hides the progress and posts
 * showSavedDialog to mainHandler, whose confirm button finishes the flow.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arthenica.mobileffmpeg.Config;
import com.example.pc.mp3cutterringtonemaker.Activity.CreatedRingtoneActivity;
import com.example.pc.mp3cutterringtonemaker.Activity.RingtoneEditActivity;
import com.example.pc.mp3cutterringtonemaker.Custom.WaveformView;
import com.iApp.mp3cutter.ringtonemaker.R;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Saves the selected part of an audio file as a ringtone by running FFmpeg.
 */
public class RingtoneSaver {
    public final Activity activity;

    public final UiHelper uiHelper;
    /**
     * Bound to the Looper of the constructing thread, so the saver must be created on a thread
     * that has one; FFmpeg success callbacks post the saved dialog through it.
     */
    public Handler mainHandler;
    public String outputPath;
    public String inputPath;
    /**
     * Whole seconds of the selected range, copied in showFormatDialog and used for the length
     * check and for WAV trimming.
     */
    public int startSeconds;
    public int endSeconds;
    public File sourceFile;
    public int ringtoneType;
    public String extension;
    /**
     * Created on the first showProgress and set back to null by dismissProgress, so the next show
     * builds a fresh dialog.
     */
    public Dialog progressDialog = null;

    public RingtoneSaver(Activity activity, String outputPath, WaveformView waveformView, String inputPath) {

        this.uiHelper = new UiHelper(activity);


        this.activity = activity;
        this.outputPath = outputPath;
        this.inputPath = inputPath;
        this.mainHandler = new Handler(Looper.myLooper());
    }


    /**
     * Acts only when the launching intent carries getRecordUri. The file at that URI's path is
     * deleted and then rescanned so the media store drops it. Any exception is only logged.
     */
    private void deleteRecordedFile() {

        if (this.activity.getIntent().getStringExtra("getRecordUri") != null) {

            try {
                if (Uri.parse(this.activity.getIntent().getStringExtra("getRecordUri")).getPath() != null) {
                    File mAudioFile = new File(Uri.parse(this.activity.getIntent().getStringExtra("getRecordUri")).getPath());
                    if (mAudioFile.exists()) {
                        MediaFileUtils.ignoreBoolean(mAudioFile.delete());
                        MediaFileUtils.scanMediaFile(this.activity, mAudioFile.getPath());
                        MediaFileUtils.scanAmrFile(this.activity, mAudioFile.getPath());
                    }
                }
            } catch (Exception e) {
                Log.e("mFilename", "Error");
            }
        }
    }

    /**
     * Runs after the success dialog is confirmed. It closes the dialog, deletes the recorded
     * source file on a separate thread, then leaves this screen.
     */
    private void openCreatedRingtone(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();

        /**
         * DELETE RECORDED AUDIO FILE
         */
        (new Thread(() -> deleteRecordedFile())).start();

        // Broadcasts finish_activity for any receiver listening for it, then opens
        // CreatedRingtoneActivity with isFromCreate. CLEAR_TOP with SINGLE_TOP brings back an
        // existing instance on the stack instead of stacking a new one, and this activity then
        // finishes.
        activity.sendBroadcast(new Intent("finish_activity"));
        Intent intent = new Intent(this.activity, CreatedRingtoneActivity.class);
        intent.putExtra("isFromCreate", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    /**
     * Routes the confirm click through uiHelper.execute before leaving the screen.
     */
    private void onDialogConfirm(final SweetAlertDialog sweetAlertDialog) {
        this.uiHelper.execute(() -> openCreatedRingtone(sweetAlertDialog));
    }

    private void showSavedDialogLater(String path) {
        showSavedDialog(path);
    }

    /**
     * FFmpeg completion callback for the stream-copy cut. Return code 0 means success, 255 is
     * treated as a user cancel shown with a toast, and any other value is a failure whose last
     * command output is logged.
     */
    private void onCommandFinished(String finalCutFilePath, long executionId, int returnCode) {
        if (returnCode == 0) {
            MediaFileUtils.scanMediaFile(activity, finalCutFilePath);
            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution completed successfully. ");
            dismissProgress();
            // The saved dialog is posted to mainHandler, so it is shown on the saver's Looper
            // thread rather than inside the callback.
            mainHandler.post(() -> showSavedDialogLater(finalCutFilePath));
        } else if (returnCode == 255) {
            this.dismissProgress();
            Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution cancelled by user.");
        } else {
            dismissProgress();
            Log.println(Log.ASSERT, "ffmpegExecuting", String.format("Command execution failed with rc=%d and the output below.", returnCode));
            Config.printLastCommandOutput(Log.INFO);
        }

    }

    private void showSavedDialogAfterWave(String finalCutFilePath) {
        showSavedDialog(finalCutFilePath);
    }

    /**
     * Handles the WAV path like onCommandFinished, except that on success an error from the scan
     * or dismiss is only logged, and the dialog is still posted.
     */
    private void onTrimFinished(String finalCutFilePath, long executionId, int returnCode) {
        if (returnCode == 0) {
            Log.e("mFilename", "true");

            try {
                MediaFileUtils.scanMediaFile(this.activity, finalCutFilePath);
                dismissProgress();
            } catch (Exception e) {
                Log.e("mFilename", "Error");
                Log.e("Error1", e.getMessage());
            }

            mainHandler.post(() -> showSavedDialogAfterWave(finalCutFilePath));

            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution completed successfully. ");
        } else if (returnCode == 255) {
            dismissProgress();
            Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            Log.println(Log.ASSERT, "ffmpegExecuting", "Command execution cancelled by user.");

        } else {
            dismissProgress();
            Log.println(Log.ASSERT, "ffmpegExecuting", String.format("Command execution failed with rc=%d and the output below.", returnCode));
            Config.printLastCommandOutput(Log.INFO);
        }
    }

    private void finishActivity(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    /**
     * Show progress dialog
     */
    public void showProgress(Context context) {
        // Reuses the existing dialog, so repeated calls just show it again.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.TransDialog);
            ProgressBar progressBar = new ProgressBar(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            progressDialog.addContentView(progressBar, params);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Rescans the saved file, stores its path in MediaFileUtils.fallbackText, and shows a success
     * dialog whose confirm button leads to onDialogConfirm. A failed scan is logged and does not
     * stop the dialog.
     */
    public final void showSavedDialog(String main) {

        File mainFile = new File(main);
        try {
            MediaFileUtils.scanMediaFile(activity, mainFile.getPath());
        } catch (Exception e) {
            Log.e("Error111", "" + e.getMessage());
        }
        MediaFileUtils.fallbackText = main;
        SweetAlertDialog loader = new SweetAlertDialog(this.activity, SweetAlertDialog.SUCCESS_TYPE);
        loader.setTitleText(this.activity.getResources().getString(R.string.video_saved));
        loader.setContentText(main).setConfirmClickListener(sdialog -> onDialogConfirm(sdialog))
                .show();
    }


    /**
     * Builds a path in the ringtone directory from title and extension, trying "name.ext" first
     * and then "name (1).ext" up to "name (99).ext". For title Song, extension .mp3 and copy 2,
     * the candidate is dir/Song (2).mp3. A candidate is returned as soon as opening it throws. If
     * all 100 candidates open, null is returned; an outer failure shows a toast and also returns
     * null.
     */
    public final String uniqueFileName(CharSequence title, String extension) {
        String relativePath;

        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < title.length(); i++) {
                sb.append(title.charAt(i));
            }
            boolean isUnique;
            File f;
            for (int copy = 0; copy < 100; copy++) {
                if (copy > 0) {
                    relativePath = MediaFileUtils.getRingtoneDirectory(activity) + File.separator + sb + " (" + copy + ")" + extension;
                } else {
                    relativePath = MediaFileUtils.getRingtoneDirectory(activity) + File.separator + sb + extension;
                }
                try {
                    isUnique = false;
                    f = new File(relativePath);
                    new RandomAccessFile(f, "").close();
                } catch (Exception e) {
                    isUnique = true;
                }
                if (isUnique) {
                    return relativePath;
                }
            }
            return null;
        } catch (Exception e) {
            relativePath = null;
            Toast.makeText(activity, activity.getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
        }
        return relativePath;
    }


    /**
     * To hide progress bar
     */
    public void dismissProgress() {
        // Does nothing when no dialog exists, so every FFmpeg outcome can call it without checking
        // first.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Stores the range, file and extension for saveRingtone, which runs once the prepared Message
     * is handled.
     */
    public void showFormatDialog(int startPosition, int endPosition, File sourceFile, String extension) {
        this.startSeconds = startPosition;
        this.endSeconds = endPosition;
        this.sourceFile = sourceFile;
        this.extension = extension;

        // The handler runs on this thread's Looper; its message carries the chosen title in obj
        // and the ringtone type index in arg1.
        Handler handler = new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message response) {

                showProgress(activity);

                CharSequence title = (CharSequence) response.obj;
                ringtoneType = response.arg1;
                Log.e("mFilename2", "" + ringtoneType);
                saveRingtone(title, ringtoneType);
            }
        };
        // The message is bound to the handler above, so sending it from the dialog runs
        // handleMessage.
        Message message = Message.obtain(handler);

        final Dialog dialog = new WaveformDialog(activity, activity.getResources(), outputPath, message, progressDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Passes start and end as text along with the source path and copies the codec streams without
     * re-encoding; -avoid_negative_ts 1 shifts timestamps so none are negative. If execute throws,
     * the progress dialog is hidden here.
     */
    @SuppressLint("DefaultLocale")
    public final void cutWithFfmpeg(final String outPath, String start, String end) {
        try {
            FfmpegCommand.execute(new String[]{"",
                            "",
                            start,
                            "",
                            end,
                            "-accurate_seek",
                            "",
                            sourceFile.getAbsolutePath(),
                            "-codec", "copy",
                            "-avoid_negative_ts",
                            "1",
                            outPath},
                    (executionId, returnCode) -> this.onCommandFinished(outPath, executionId, returnCode));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }


    /**
     * Validates and dispatches one save: finds a free file name, splits the range into hours,
     * minutes and seconds, checks that against the limit for the type, then picks the WAV or
     * stream-copy path. Each failure hides the progress and returns after showing a message.
     */
    public final void saveRingtone(CharSequence uniqueNameWithExtension, int ringtoneTypeSelectedIndex) {
        String uniqueTitle;
        double startTime;
        double endTime;
        try {
            Log.e("mFilename>>", "" + inputPath);

            inputPath.substring(inputPath.lastIndexOf("/") + 1);

            // A null result means no free name was found; this is reported through
            // showResultAlert, whose OK button closes the activity.
            uniqueTitle = uniqueFileName(uniqueNameWithExtension, extension);

            if (uniqueTitle == null) {
                showResultAlert(new Exception(), activity.getResources().getText(R.string.no_unique_filename));
                return;
            }


            Log.e("mStartPos>>", startSeconds + "");
            Log.e("mEndPos>>", endSeconds + "");

            startTime = startSeconds;
            endTime = endSeconds;

            Log.e("mStartPos>>", "" + startTime);
            Log.e("mEndPos>>", "" + endTime);


        } catch (Exception e) {
            dismissProgress();
            Toast.makeText(activity, activity.getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
            return;
        }


        long minutes = 0;
        long seconds = 0;
        long hours;
        try {
            // Rounds the length to whole seconds and splits it. For start 10 and end 75, duration
            // is 65, giving 0 hours, 1 minute and 5 seconds. For 3725 seconds, the result is 1
            // hour, 2 minutes and 5 seconds.
            int duration = (int) Math.floor(endTime - startTime + .5);

            Log.println(Log.ASSERT, "duration", "" + duration);

            hours = duration / 3600;
            minutes = duration / 60;
            seconds = duration;
            minutes -= hours * 60;
            seconds -= (minutes * 60) + (hours * 3600);
        } catch (Exception e) {
            dismissProgress();
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
            return;
        }


        try {
            // The stream-copy path uses minute:second strings built from RingtoneEditActivity's
            // static fields, not startSeconds and endSeconds.
            String startTimeString = RingtoneEditActivity.startMinutes + ":" + RingtoneEditActivity.startSeconds;

            String endTimeString = RingtoneEditActivity.endMinutes + ":" + RingtoneEditActivity.endSeconds;

            // Each ringtone type has its own maximum length
            if (ringtoneTypeSelectedIndex == 0) {
                // Indexes 0 and 1 allow at most 50 seconds and index 2 at most 4, and any whole
                // minute or hour fails. For example, 65 seconds fails because minutes is 1. Other
                // indexes skip the check.
                if (minutes <= 0 && hours <= 0 && seconds <= 50) {

                } else {
                    dismissProgress();
                    Toast.makeText(activity, activity.getString(R.string.ringtone_size_should_not_be_larger), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (ringtoneTypeSelectedIndex == 1) {
                if (minutes <= 0 && hours <= 0 && seconds <= 50) {
                } else {
                    dismissProgress();
                    Toast.makeText(activity, activity.getString(R.string.alarm_ring_size_not_to_be_longer), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (ringtoneTypeSelectedIndex == 2) {
                if (minutes <= 0 && hours <= 0 && seconds <= 4) {
                } else {
                    dismissProgress();
                    Toast.makeText(activity, activity.getString(R.string.notification_ring_size_not_to_be_longer), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The extension stored in showFormatDialog decides the path: exactly ".wav" trims and
            // re-encodes, and anything else copies the streams.
            if (extension.equals(".wav")) {
                trimWav(uniqueTitle, startTime, endTime);
            } else {
                cutWithFfmpeg(uniqueTitle, startTimeString, endTimeString);
            }


        } catch (Exception e) {
            dismissProgress();
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.Select_Another_audio), Toast.LENGTH_SHORT).show();
        }
    }

    public final void trimWav(final String finalCutFilePath, double start, double end) {
        try {

            Log.e("mFilename3", sourceFile.getAbsolutePath());
            Log.e("mFilename3", finalCutFilePath);
            Log.e("mFilenameN startTime", "" + start);
            Log.e("mFilenameN endTime", "" + end);


            // atrim cuts from start to end in seconds. The audio is then converted to 44100 Hz
            // stereo float samples, and atempo=1 keeps the speed unchanged.
            FfmpegCommand.execute(new String[]{"",
                            "",
                            sourceFile.getAbsolutePath(),
                            "-filter_complex",
                            "[0:a]atrim=" + start + ":" + end + ",aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo, atempo=1",
                            finalCutFilePath},
                    (executionId, returnCode) -> this.onTrimFinished(finalCutFilePath, executionId, returnCode));

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }


    /**
     * A non-null exception selects the failure title and sets RESULT_CANCELED. Either way, the
     * dialog can only be closed with OK, which finishes the activity.
     */
    public final void showResultAlert(Exception exception, CharSequence message) {
        CharSequence title;
        if (exception != null) {
            title = this.activity.getResources().getText(R.string.alert_title_failure);
            this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
        } else {
            title = this.activity.getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, (dialog, button) -> finishActivity(dialog, button)).setCancelable(false).show();
    }


}
