/*
 * Horizontal scroll view that takes a gesture from its children as soon as a move is at least as
 * horizontal as it is vertical, and asks its own parents not to intercept that gesture.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private float lastX;
    private float lastY;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass still sees every event first, so its own drag tracking stays current.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {

                return false;
            }
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Distances are measured from the down point in view coordinates; 12 px across and
                // 12 px down counts as horizontal, because ties go to X.
                float disX = Math.abs(ev.getX() - lastX);
                float disY = Math.abs(ev.getY() - lastY);
                // With no movement yet, the decision is left to the superclass.
                if (disX <= 0 && disY <= 0) {
                    break;
                }
                if (disX >= disY) {
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            }
        }
        return intercept;
    }
}
