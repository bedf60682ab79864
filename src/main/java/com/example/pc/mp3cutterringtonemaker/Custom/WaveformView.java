package com.example.pc.mp3cutterringtonemaker.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.example.pc.mp3cutterringtonemaker.soundfile.SoundFile;

import unnamed.AudioFile;

/**
 * Draws the frame gains of a decoded file as vertical lines, one a pixel, at five zoom levels:
 * level 4 (the start) gives one frame a pixel, and each level below halves the scale. The
 * selection, the playhead and the scroll offset are pixel positions at the current level.
 */
public class WaveformView extends View {

    /**
     * What the waveform tells its owner: touches, flings, pinch zooms, each drawn frame and a
     * playhead run past the end.
     */
    public interface WaveformListener {
        void onScrollStart(float x);

        void onScrollMove(float x);

        void onScrollEnd();

        void onFling(float vx);

        void onWaveformLaidOut();

        void onWaveformZoomIn();

        void onWaveformZoomOut();

        void onPlaybackComplete();
    }

    private static final int MAX_ZOOM_LEVEL = 4;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint unselectedBackgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    private WaveformListener listener;
    /**
     * Heights from 0 to 1, one a pixel, for each zoom level.
     */
    private float[][] heightsByZoomLevel;
    private String extension;
    private int sampleRate;
    private int samplesPerFrame;
    private int zoomLevel = MAX_ZOOM_LEVEL;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;
    private float density = 1.0f;
    private float scaleSpan;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint.setColor(Color.parseColor("#4FC3F7"));
        unselectedPaint.setColor(Color.parseColor("#607D8B"));
        unselectedBackgroundPaint.setColor(Color.parseColor("#263238"));
        borderPaint.setColor(Color.parseColor("#FFC107"));
        playbackPaint.setColor(Color.parseColor("#F44336"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (listener != null) {
                    listener.onFling(vx);
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleSpan = detector.getCurrentSpanX();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch that spreads or closes by 40 pixels asks for one level.
                float span = detector.getCurrentSpanX();
                if (listener != null && span - scaleSpan > 40) {
                    listener.onWaveformZoomIn();
                    scaleSpan = span;
                } else if (listener != null && scaleSpan - span > 40) {
                    listener.onWaveformZoomOut();
                    scaleSpan = span;
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(AudioFile audioFile) {
        setFrames(audioFile.getFrameSideInfo(), audioFile.getFrameCount(), audioFile.getSampleRate(),
                audioFile.getSamplesPerFrame(), audioFile.inputFile.getName());
    }

    public void setSoundFile(SoundFile soundFile) {
        setFrames(soundFile.getFrameGains(), soundFile.getNumFrames(), soundFile.getSampleRate(),
                soundFile.getSamplesPerFrame(), soundFile.inputFile.getName());
    }

    /**
     * Smooths the gains over three frames, scales them from the quietest (0) to the loudest (1)
     * and keeps, for each zoom level, the loudest frame under each pixel.
     */
    private void setFrames(int[] gains, int numFrames, int sampleRate, int samplesPerFrame, String fileName) {
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        int dot = fileName.lastIndexOf('.');
        extension = dot < 0 ? "" : fileName.substring(dot);

        float[] smoothed = new float[numFrames];
        float min = Float.MAX_VALUE;
        float max = 0;
        for (int i = 0; i < numFrames; i++) {
            int first = Math.max(i - 1, 0);
            int last = Math.min(i + 1, numFrames - 1);
            float sum = 0;
            for (int j = first; j <= last; j++) {
                sum += gains[j];
            }
            smoothed[i] = sum / (last - first + 1);
            min = Math.min(min, smoothed[i]);
            max = Math.max(max, smoothed[i]);
        }
        for (int i = 0; i < numFrames; i++) {
            smoothed[i] = max > min ? (smoothed[i] - min) / (max - min) : (max > 0 ? 1 : 0);
        }

        heightsByZoomLevel = new float[MAX_ZOOM_LEVEL + 1][];
        for (int level = 0; level <= MAX_ZOOM_LEVEL; level++) {
            int framesPerPixel = 1 << (MAX_ZOOM_LEVEL - level);
            float[] heights = new float[(numFrames + framesPerPixel - 1) / framesPerPixel];
            for (int i = 0; i < numFrames; i++) {
                heights[i / framesPerPixel] = Math.max(heights[i / framesPerPixel], smoothed[i]);
            }
            heightsByZoomLevel[level] = heights;
        }
        resetView();
    }

    /**
     * Whether the view holds a file with the given extension (with its dot, e.g. ".mp3").
     */
    public boolean hasFormat(String fileExtension) {
        return heightsByZoomLevel != null && extension.equals(fileExtension);
    }

    public boolean isInitialized() {
        return heightsByZoomLevel != null;
    }

    /**
     * Back to the first zoom level, with no selection, offset or playhead.
     */
    public void resetView() {
        zoomLevel = MAX_ZOOM_LEVEL;
        selectionStart = 0;
        selectionEnd = 0;
        offset = 0;
        playbackPos = -1;
        invalidate();
    }

    public void setDensity(float density) {
        if (this.density != density) {
            this.density = density;
            borderPaint.setStrokeWidth(1.5f * density);
            playbackPaint.setStrokeWidth(1.5f * density);
        }
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int level) {
        while (zoomLevel < level && zoomLevel < MAX_ZOOM_LEVEL) {
            zoomIn();
        }
        while (zoomLevel > level && zoomLevel > 0) {
            zoomOut();
        }
    }

    /**
     * Doubles the scale, keeping the selection's times and the time at the view's centre, as far
     * as the offset stays within 0 to getMaxPos() less half the view's width.
     */
    public void zoomIn() {
        if (zoomLevel < MAX_ZOOM_LEVEL) {
            zoomLevel++;
            rescale(2.0);
        }
    }

    /**
     * Halves the scale. Positions round up, so no marker lands before its time.
     */
    public void zoomOut() {
        if (zoomLevel > 0) {
            zoomLevel--;
            rescale(0.5);
        }
    }

    private void rescale(double factor) {
        selectionStart = (int) Math.ceil(selectionStart * factor);
        selectionEnd = (int) Math.ceil(selectionEnd * factor);
        int halfWidth = getMeasuredWidth() / 2;
        offset = Math.max(0, Math.min((int) ((offset + halfWidth) * factor), getMaxPos()) - halfWidth);
        if (playbackPos >= 0) {
            playbackPos = (int) (playbackPos * factor);
        }
        invalidate();
    }

    /**
     * The waveform's width in pixels at the current zoom level.
     */
    public int getMaxPos() {
        return heightsByZoomLevel[zoomLevel].length;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    private int framesPerPixel() {
        return 1 << (MAX_ZOOM_LEVEL - zoomLevel);
    }

    public double pixelsToSeconds(int pixels) {
        return (double) pixels * framesPerPixel() * samplesPerFrame / sampleRate;
    }

    /**
     * Seconds are taken to the whole millisecond below and the pixel rounds up, so a pixel read
     * back as seconds and converted again is the same pixel, and a whole second lands on a pixel
     * that reads back as that second.
     */
    public int secondsToPixels(double seconds) {
        long millisecs = (long) (seconds * 1000.0);
        return (int) Math.ceil(millisecs * (double) sampleRate / (1000.0 * framesPerPixel() * samplesPerFrame));
    }

    public int millisecsToPixels(int millisecs) {
        return (int) (millisecs * (double) sampleRate / (1000.0 * framesPerPixel() * samplesPerFrame));
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 * framesPerPixel() * samplesPerFrame / sampleRate);
    }

    /**
     * Frames of the file, whatever the zoom level.
     */
    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
        invalidate();
    }

    /**
     * The playhead's pixel, or -1 for none.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        if (gestureDetector.onTouchEvent(event) || listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScrollMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null) {
            listener.onWaveformLaidOut();
        }
    }

    /**
     * Each frame ends by telling the listener, which redraws while a fling, a scroll or playback
     * runs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heightsByZoomLevel == null) {
            return;
        }
        float[] heights = heightsByZoomLevel[zoomLevel];
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float center = height / 2.0f;
        for (int x = 0; x < width; x++) {
            int pos = offset + x;
            boolean selected = pos >= selectionStart && pos < selectionEnd;
            if (!selected) {
                canvas.drawLine(x, 0, x, height, unselectedBackgroundPaint);
            }
            if (pos >= 0 && pos < heights.length) {
                float half = heights[pos] * (center - 1);
                canvas.drawLine(x, center - half, x, center + half + 1, selected ? selectedPaint : unselectedPaint);
            }
            if (pos == selectionStart || pos == selectionEnd) {
                canvas.drawLine(x, 0, x, height, borderPaint);
            }
            if (pos == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        if (listener == null) {
            return;
        }
        // A playhead that has run off the end of the waveform is cleared and reported once.
        if (playbackPos >= heights.length) {
            playbackPos = -1;
            listener.onPlaybackComplete();
        }
        listener.onWaveformLaidOut();
    }
}
