/*
 * Draws a vertical track with a fill that rises from the bottom to the value and a round thumb at
 * its top, and turns touches into values from 0 to max. A press claims the touch from the parent
 * and calls startChange. Each press, move and release recomputes the value from the finger's
 * height and calls onProgress, and a release or cancel then calls stopChange with the final value.
 * While disabled, a press only calls onProgressUnEnable and the value stays as it is.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.garmelor.R;

/**
 * An upright slider: dragging up raises the value. While disabled a touch only reports onProgressUnEnable.
 */
public class VerticalSeekBar extends View {

    public interface StartAndStopListener {
        void onProgress(VerticalSeekBar verticalSeekBar, int position);

        void onProgressUnEnable();

        void startChange(VerticalSeekBar verticalSeekBar);

        void stopChange(VerticalSeekBar verticalSeekBar, int position);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private StartAndStopListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.themeColor));
    }

    public void setMax(int max) {
        // A floor of 1 keeps the divisions by max in onDraw and trackTouch from dividing by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 with max 100 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setStartAndStopListener(StartAndStopListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float width = Math.max(4f, getWidth() / 6f);
        // The top of the fill in pixels from the view's top: with height 200, progress 25 and max
        // 100 it lies at 150.
        float top = getHeight() - getHeight() * (float) progress / max;
        canvas.drawRect(centerX - width / 2, 0, centerX + width / 2, getHeight(), trackPaint);
        canvas.drawRect(centerX - width / 2, top, centerX + width / 2, getHeight(), progressPaint);
        canvas.drawCircle(centerX, top, width, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onProgressUnEnable();
            }
            // The touch is consumed even while disabled, so the parent never receives it.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.startChange(this);
                }
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event);
                if (listener != null) {
                    listener.stopChange(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(MotionEvent event) {
        int height = Math.max(1, getHeight());
        // A touch at the top gives max and at the bottom gives 0. With height 200, max 100 and y
        // 50 the value is round(100 * 150 / 200) = 75. Touches above or below the view are clamped
        // by setProgress.
        setProgress(Math.round(max * (height - event.getY()) / height));
        if (listener != null) {
            listener.onProgress(this, progress);
        }
    }
}
