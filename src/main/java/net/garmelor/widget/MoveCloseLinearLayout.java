/*
 * Scrolls its parent rather than itself, so the parent's content slides down as the user drags.
 * onInterceptTouchEvent records the press and claims the gesture once it passes the touch slop
 * vertically while staying within it horizontally. onTouchEvent then scrolls the parent by each
 * move's step and, on release, either calls the finish listener or animates back through Scroller
 * and computeScroll.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/** A sheet that the user drags down to close: past a third of its height it finishes, else it springs back. */
public class MoveCloseLinearLayout extends LinearLayout {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private int downX;
    private int downY;
    private int tempY;
    private boolean isSliding;
    private MoveCloseRelativeLayout.OnFinishListener onFinishListener;

    public MoveCloseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    private View parentView() {
        return (View) getParent();
    }

    /** Back to where the sheet rests. */
    public void scrollOrigin() {
        int scrollY = parentView().getScrollY();
        // The duration in milliseconds equals the distance, so an offset of 300 px takes 300 ms to
        // return.
        mScroller.startScroll(0, scrollY, 0, -scrollY, Math.abs(scrollY));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            parentView().scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            // tempY holds the last Y seen, so each move scrolls by the step since the previous
            // event, not since the press.
            downY = tempY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return Math.abs((int) ev.getRawY() - downY) > mTouchSlop && Math.abs((int) ev.getRawX() - downX) < mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isSliding = false;
            // Dragging down makes the parent's scrollY negative; for example, a 900 px sheet
            // finishes at scrollY -300 or lower. Without a listener the sheet always springs back.
            if (parentView().getScrollY() <= -getHeight() / 3 && onFinishListener != null) {
                onFinishListener.onFinish();
            } else {
                scrollOrigin();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int moveY = (int) event.getRawY();
            int deltaY = tempY - moveY;
            tempY = moveY;
            if (Math.abs(moveY - downY) > mTouchSlop && Math.abs((int) event.getRawX() - downX) < mTouchSlop) {
                isSliding = true;
            }
            // The parent follows the finger only while the finger is at or below the press point.
            if (moveY - downY >= 0 && isSliding) {
                parentView().scrollBy(0, deltaY);
            }
        }
        return true;
    }

    public void setOnFinishListener(MoveCloseRelativeLayout.OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
