/*
 * Clips the FrameLayout and its children to a rounded rectangle by setting an outline provider and
 * turning on outline clipping. The radius starts at 12 dp, turned into pixels with the screen
 * density.
 */
package net.garmelor.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A FrameLayout clipped to rounded corners. */
public class RoundFrameLayout extends FrameLayout {
    private float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels: on a screen with density 3.0 the starting radius is 36 px.
        setRadius(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The provider reads the radius field and the view's current size each time the outline is
        // built.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RoundFrameLayout.this.radius);
            }
        });
        setClipToOutline(true);
    }
}
