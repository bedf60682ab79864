package com.example.pc.mp3cutterringtonemaker.TrimSong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that select a range of 0 to 100 percent, and a playback mark that
 * shows how much of the selected range has been played.
 */
public class MusicRangeSeekBar<T extends Number> extends View {

    /**
     * Told about every touch of the bar. pressedThumb is 0 for the start thumb, 1 for the end
     * thumb and -1 when the touch hit neither; drawType is 0 on press, 1 while moving and 3 on
     * release. The values are percentages.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(MusicRangeSeekBar<T> bar, int pressedThumb, T minValue, T maxValue, int drawType);
    }

    private static final double ABSOLUTE_MIN = 0.0;
    private static final double ABSOLUTE_MAX = 100.0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private double normalizedMinValue = 0.0;
    private double normalizedMaxValue = 1.0;
    private float progress;
    private int pressedThumb = -1;
    private OnRangeSeekBarChangeListener<T> listener;

    public MusicRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /** Sets the start in percent; it is kept between 0 and the end. */
    public void setSelectedMinValue(T value) {
        setNormalizedMinValue(valueToNormalized(value));
    }

    /** Sets the end in percent; it is kept between the start and 100. */
    public void setSelectedMaxValue(T value) {
        setNormalizedMaxValue(valueToNormalized(value));
    }

    /** Sets the start as a fraction from 0 to 1. */
    public void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0.0, Math.min(1.0, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /** Sets the end as a fraction from 0 to 1. */
    public void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0.0, Math.min(1.0, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /** Sets the fraction of the selected range that has been played. */
    public void setProgress(float fraction) {
        progress = fraction;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        return (T) Float.valueOf((float) (ABSOLUTE_MIN + normalized * (ABSOLUTE_MAX - ABSOLUTE_MIN)));
    }

    private double valueToNormalized(T value) {
        return (value.doubleValue() - ABSOLUTE_MIN) / (ABSOLUTE_MAX - ABSOLUTE_MIN);
    }

    private float normalizedToScreen(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, (x - thumbRadius) / width));
    }

    /** The thumb under x, or -1. When both thumbs are under it, the one that can still move. */
    private int thumbAt(float x) {
        boolean minHit = Math.abs(x - normalizedToScreen(normalizedMinValue)) <= 2 * thumbRadius;
        boolean maxHit = Math.abs(x - normalizedToScreen(normalizedMaxValue)) <= 2 * thumbRadius;
        if (minHit && maxHit) {
            return x / getWidth() > 0.5f ? 0 : 1;
        }
        return minHit ? 0 : maxHit ? 1 : -1;
    }

    private void moveThumb(float x) {
        if (pressedThumb == 0) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (pressedThumb == 1) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }

    private void notifyListener(int drawType) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue(), drawType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb != -1) {
                    setPressed(true);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                notifyListener(0);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                notifyListener(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(event.getX());
                notifyListener(3);
                pressedThumb = -1;
                setPressed(false);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (20 * thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (4 * thumbRadius);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#2196F3"));
        canvas.drawLine(minX, y, maxX, y, paint);
        paint.setColor(Color.WHITE);
        float playX = minX + progress * (maxX - minX);
        canvas.drawLine(playX, y - thumbRadius, playX, y + thumbRadius, paint);
        paint.setColor(pressedThumb == 0 ? Color.parseColor("#1B5E20") : Color.parseColor("#4CAF50"));
        canvas.drawCircle(minX, y, thumbRadius, paint);
        paint.setColor(pressedThumb == 1 ? Color.parseColor("#B71C1C") : Color.parseColor("#F44336"));
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }
}
