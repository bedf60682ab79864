/*
 * Turns a press on a view into repeated clicks. ACTION_DOWN clicks once and schedules the repeat
 * runnable on a main-looper handler after initialDelay; the runnable then reschedules itself every
 * interval and clicks pressedView. ACTION_UP or ACTION_CANCEL removes the pending runnable and
 * clears pressedView, so the chain stops when the finger lifts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when a view is pressed and, while it stays pressed, again after initialDelay ms
 * and then every interval ms.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialDelay;
    private final int interval;
    private final View.OnClickListener clickListener;
    private View pressedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the click makes each run start one interval after the previous
            // run started, however long onClick takes.
            handler.postDelayed(this, interval);
            clickListener.onClick(pressedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int interval, View.OnClickListener clickListener) {
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a chain still pending from an earlier press, so two chains never run
                // together.
                handler.removeCallbacks(repeat);
                pressedView = view;
                view.setPressed(true);
                handler.postDelayed(repeat, initialDelay);
                clickListener.onClick(view);
                // Consuming ACTION_DOWN is what makes the view deliver the later ACTION_UP or
                // ACTION_CANCEL that stops the repeats.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                pressedView = null;
                return true;
            default:
                return false;
        }
    }
}
