/*
 * Holds one activity so that callers off the UI thread can hand work to that activity's UI thread
 * through runOnUiThread.
 */
package unnamed;

import android.app.Activity;

/**
 * Runs work on an activity's UI thread.
 */
public class UiHelper {

    private final Activity activity;

    public UiHelper(Activity activity) {
        this.activity = activity;
    }

    /** Runs the task on the activity's UI thread: at once when called there, else posted. */
    public void execute(Runnable task) {
        activity.runOnUiThread(task);
    }
}
