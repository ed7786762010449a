/*
 * Draws a circular seek bar: a full-circle track with the progress arc over it, both starting at
 * the top and running clockwise. setProgress and touch input both go through updateProgress, which
 * clamps the value to 0..max, tells the listener whether the user caused it, and redraws. A touch
 * is turned into an angle around the view's centre and scaled to max, and each drag is framed by
 * start and stop callbacks. setMax keeps max at 0 or above and pulls progress down to fit, without
 * notifying the listener.
 */
package player.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: the progress is drawn as an arc over a full-circle track, and dragging
 * around the centre sets it (0 at the top, growing clockwise).
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Upper bound of progress, never below 0; with max 0 no progress arc is drawn and every touch
     * maps to 0.
     */
    private int max = 100;
    private int progress = 0;
    private OnSeekArcChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke is 4dp converted to pixels, e.g. 8px at density 2; onDraw also insets the arc by
        // it so the stroke stays inside the view.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF4081"));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(max, 0);
        // Progress is cut to the new max directly rather than through updateProgress, so no
        // onProgressChanged fires for this change.
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamp example with max 100: 120 becomes 100 and -5 becomes 0. The listener is called
        // even when the value is unchanged.
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Canvas angle 0 is at three o'clock, so a start of -90 puts the beginning of both arcs at
        // the top.
        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        // Sweep in degrees: progress 25 of max 100 gives 90, a quarter turn; the max check avoids
        // dividing by zero.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // The press itself already sets progress, so a tap jumps straight to that point
            // without any drag.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                updateOnTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            // A cancelled gesture ends tracking without applying the last touch position.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateOnTouch(MotionEvent event) {
        // Offsets from the view centre; screen y grows downward, so the -dy below makes straight
        // up the zero direction.
        double dx = event.getX() - getWidth() / 2.0;
        double dy = event.getY() - getHeight() / 2.0;
        // degrees clockwise from the top
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        // atan2 yields -180..180, and shifting negatives gives 0..360; a touch straight left of
        // centre gives -90, then 270.
        if (angle < 0) {
            angle += 360;
        }
        // Angle scaled to max and rounded: 270 degrees with max 100 gives 75, and a touch just
        // left of the top, near 360, gives max.
        updateProgress((int) Math.round(angle / 360.0 * max), true);
    }
}
