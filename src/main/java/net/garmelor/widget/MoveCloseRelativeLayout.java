/*
 * Lets a vertical downward drag on this layout pull its parent's content down, then either reports
 * a close or springs back on release. onLayout must run first, because it caches the parent
 * ViewGroup and this view's height, which the touch and scroll code read. onInterceptTouchEvent
 * takes a gesture from the children once it moves vertically past the touch slop while staying
 * within the slop horizontally. onTouchEvent then scrolls the parent by each move step. On
 * release, a pull of a third of the height calls the OnFinishListener; otherwise scrollOrigin
 * starts a Scroller that computeScroll steps back to zero on each frame.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MoveCloseRelativeLayout extends RelativeLayout {

    /**
     * Drives the spring-back; computeScroll applies its current Y to mParentView.
     */
    private final Scroller mScroller;
    // 手指按下X的坐标

    private int downX;

    // 手指按下Y的坐标

    private int downY;

    // 手指移动时Y的坐标

    private int tempY;

    // 控件高度
    private int viewHeight;

    // 用于识别用户是否移动的最小距离

    private final int mTouchSlop;

    // 滑动的View

    private ViewGroup mParentView;

    // 是否正在滑动

    private boolean isSilding;

    /**
     * Called when a release passes the close threshold; when it is null, a release always springs
     * back.
     */
    private OnFinishListener onFinishListener;

    /**
     * Set by a release that reached the close threshold with a listener present; computeScroll
     * reads it when a Scroller run ends.
     */
    private boolean isFinish;
    /**
     * When false, both touch methods defer to RelativeLayout and no drag happens.
     */
    private boolean enableSliding = true;

    public MoveCloseRelativeLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public MoveCloseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);

    }

    /**
     * Scrolls the parent from its current scrollY back to 0 at one millisecond per pixel: scrollY
     * -300 gives dy +300 over 300 ms, and scrollY 0 gives a zero-length run. postInvalidate
     * schedules the redraw that makes computeScroll run.
     */
    private void scrollOrigin() {
        int scY = mParentView.getScrollY();

        mScroller.startScroll(0, mParentView.getScrollY(), 0, -scY, Math.abs(scY));
        postInvalidate();
    }

    /**
     * Runs during drawing; while the Scroller is active it moves the parent to the interpolated
     * position and asks for another frame, so the animation advances one step per draw.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            if (mScroller.isFinished()) {
                if (isFinish) {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    } else {
                        scrollOrigin();
                        isFinish = false;
                    }
                }
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSliding) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the parent scrolls this view, unlike
                // view-local ones.
                downX = (int) ev.getRawX();
                // tempY starts at the down point, so the first move step in onTouchEvent is
                // measured from it.
                downY = tempY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();

                // Only a mostly vertical drag is taken: with a slop of 24 px, 30 px down and 5 px
                // across is intercepted, while 30 px down and 30 px across is left to the
                // children.
                if (Math.abs(moveY - downY) > mTouchSlop && Math.abs((int) ev.getRawX() - downX) < mTouchSlop) {

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;

        }

        return false;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The parent and height are refreshed only when the layout bounds change.
        if (changed) {
            mParentView = (ViewGroup) getParent();

            viewHeight = getHeight();

        }

    }

    /**
     * Returns true for every event while sliding is enabled, so this view keeps the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSliding) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                isSilding = false;

                // The close threshold is a third of the height: with viewHeight 900, scrollY must
                // reach -300 or lower.
                if (mParentView.getScrollY() <= -viewHeight / 3 && onFinishListener != null) {
                    isFinish = true;
                    onFinishListener.onFinish();
                } else {
                    scrollOrigin();
                    isFinish = false;

                }

                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // 相对上一次移动位置的偏移
                int deltaY = tempY - moveY;
                tempY = moveY;

                // scrolledY is the total travel from the down point, used for the slop test;
                // deltaY is only the step since the last move.
                int scrolledY = moveY - downY;
                int deltaX = (int) event.getRawX() - downX;

                if (Math.abs(scrolledY) > mTouchSlop && Math.abs(deltaX) < mTouchSlop) {

                    isSilding = true;

                }
                // Steps are applied only while the finger is at or below its down point; a step
                // ending above it is dropped.
                if (scrolledY >= 0) {

                    if (isSilding) {

                        // A finger moving down gives a negative deltaY, so scrollY goes negative
                        // and the parent's content follows the finger down.
                        mParentView.scrollBy(0, deltaY);

                    }

                }
                break;
            case MotionEvent.ACTION_DOWN:

                break;
        }
        return true;
    }

    public void setEnableSliding(boolean enable) {
        this.enableSliding = enable;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;

    }

    public interface OnFinishListener {
        void onFinish();

    }

}
