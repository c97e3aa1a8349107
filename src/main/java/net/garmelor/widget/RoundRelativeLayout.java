/*
 * Rounds only the top corners of the sheet by clipping the canvas to a rounded path before the
 * children draw. setRadius redraws, and a radius of zero or less leaves drawing unclipped.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/** The popup's sheet: rounded top corners, closed by swiping it down. */
public class RoundRelativeLayout extends MoveCloseRelativeLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (radius > 0) {
            // The rectangle reaches radius pixels below the view, so the curve of the bottom
            // corners falls outside the view and those corners stay square.
            rect.set(0, 0, getWidth(), getHeight() + radius);
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
