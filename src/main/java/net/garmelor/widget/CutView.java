/*
 * resetRect fits and centres the largest frame of the current aspect, both on a size change and on
 * setAspect. onDraw dims the four strips around the frame and strokes its edge. onTouchEvent picks
 * resize or move on ACTION_DOWN, then each ACTION_MOVE applies the change since the previous
 * event, kept in lastX and lastY. getCutArr is read against getRectWidth and getRectHeight, the
 * view's own size.
 */
package net.garmelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop frame over a picture or video: the largest frame of the set aspect that fits, centred; dragging inside it
 * moves it, dragging near its lower right corner resizes it (keeping the aspect).
 */
public class CutView extends View {
    private static final float MIN_SIZE_DP = 48f;
    private final RectF rect = new RectF();
    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private float aspect = 1f;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CutView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // touchSlop is half of 48 dp, so 24 dp: the grab radius around the corner and, doubled,
        // the smallest frame width.
        touchSlop = MIN_SIZE_DP * density / 2;
        dim.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * density);
    }

    /** Width to height of the frame. */
    public void setAspect(float aspect) {
        // Before layout the view measures 0 by 0, so this gives an empty frame until onSizeChanged
        // recomputes it.
        this.aspect = aspect;
        resetRect(getWidth(), getHeight());
    }

    /** The frame's left, top, right and bottom in this view's pixels. */
    public float[] getCutArr() {
        return new float[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    /** The width of the area the frame lies in. */
    public int getRectWidth() {
        return getWidth();
    }

    public int getRectHeight() {
        return getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetRect(w, h);
    }

    private void resetRect(int w, int h) {
        float width = w;
        // Full width is tried first. For a 1000 by 800 view with aspect 16/9 this gives 1000 by
        // 562.5, which fits, with its top at 118.75; with aspect 1 the height of 1000 exceeds 800,
        // so the frame becomes 800 by 800 with its left edge at 100.
        float height = w / aspect;
        if (height > h) {
            height = h;
            width = h * aspect;
        }
        rect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), rect.top, dim);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, dim);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, dim);
        canvas.drawRect(rect, frame);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resizing starts only when the press lands within touchSlop of the lower right
                // corner on both axes; any other press moves the frame.
                resizing = Math.abs(x - rect.right) < touchSlop && Math.abs(y - rect.bottom) < touchSlop;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // The width grows by the drag, clamped between 48 dp and the space right of
                    // the left edge; if the matching height passes the bottom, the height is
                    // capped and the width recomputed from it to keep the aspect.
                    float width = Math.max(touchSlop * 2, Math.min(rect.width() + x - lastX, getWidth() - rect.left));
                    float height = width / aspect;
                    if (rect.top + height > getHeight()) {
                        height = getHeight() - rect.top;
                        width = height * aspect;
                    }
                    rect.right = rect.left + width;
                    rect.bottom = rect.top + height;
                } else {
                    // Clamping the offset keeps the whole frame inside the view; for example, a
                    // frame at left 10 dragged by -30 moves only -10.
                    float dx = Math.max(-rect.left, Math.min(x - lastX, getWidth() - rect.right));
                    float dy = Math.max(-rect.top, Math.min(y - lastY, getHeight() - rect.bottom));
                    rect.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        // These are stored on every event, the down event included, so the first move is measured
        // from the press point.
        lastX = x;
        lastY = y;
        return true;
    }
}
