/*
 * A single Runnable drives both animations: each frame, about every 16 ms, it advances the pulse
 * and the angle for whichever mode is on, redraws, and posts itself again while either mode is on.
 * startScan and startSweep remove any queued frame before posting, so repeated calls keep a single
 * loop. Detaching clears both flags and the queue.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A radar whose rings pulse and whose beam sweeps round while a headset is looked for. */
public class RadarScanView extends View {
    private static final long FRAME_MS = 16;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private boolean sweeping;
    private float pulse;
    private float angle;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                // pulse runs from 0 to 1 in 100 frames, about 1.6 s, then wraps.
                pulse = (pulse + 0.01f) % 1f;
            }
            if (sweeping) {
                // At 3 degrees a frame, one turn takes 120 frames, about 1.9 s.
                angle = (angle + 3f) % 360f;
            }
            invalidate();
            if (scanning || sweeping) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(RadarView.dp2px(context, 1));
    }

    public void setColor(int color) {
        ringPaint.setColor(color);
        sweepPaint.setColor(color);
        sweepPaint.setAlpha(0x60);
        invalidate();
    }

    public void startScan() {
        scanning = true;
        removeCallbacks(frame);
        post(frame);
    }

    public void startSweep() {
        sweeping = true;
        removeCallbacks(frame);
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scanning = false;
        sweeping = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        for (int ring = 1; ring <= 3; ring++) {
            // The rings sit at (ring - 1 + pulse) / 3 of the radius, so they grow outward
            // together; at pulse 0.5 they lie at 1/6, 1/2 and 5/6.
            canvas.drawCircle(cx, cy, radius * ((ring - 1 + pulse) / 3f), ringPaint);
        }
        if (sweeping) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 40f, true, sweepPaint);
        }
    }
}
