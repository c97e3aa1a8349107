/*
 * A builder for a one-off PopupWindow bubble. The setters store style and placement and return
 * this. show builds a white-text TextView on a rounded, coloured background and places it at the
 * anchor's screen position.
 */
package net.garmelor.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A short hint shown in a bubble next to a view: ViewTooltip.on(activity, view).text(..).position(..).show(). */
public final class ViewTooltip {
    public enum Position {
        TOP, BOTTOM
    }

    private final Activity activity;
    private final View anchor;
    /**
     * Defaults: a dark grey bubble with square corners, shown above the anchor with empty text and
     * no auto-hide.
     */
    private int color = 0xFF333333;
    private int corner;
    private boolean autoHide;
    private long duration;
    private Position position = Position.TOP;
    private String text = "";

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip on(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    /**
     * duration is in milliseconds and is used only when autoHide is true.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    public PopupWindow show() {
        TextView bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setTextColor(0xFFFFFFFF);
        bubble.setPadding(24, 16, 24, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner);
        bubble.setBackground(background);
        // The bubble is measured before showing, so its height is known for the TOP placement.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the bubble, or a tap on the bubble itself, dismisses it.
        popup.setOutsideTouchable(true);
        bubble.setOnClickListener(v -> popup.dismiss());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // TOP puts the bubble's bottom at the anchor's top edge and BOTTOM puts its top at the
        // anchor's bottom edge; both align left edges. Example: an anchor at y=500 and 60 tall
        // with an 80-tall bubble gives y=420 for TOP and y=560 for BOTTOM.
        int y = position == Position.TOP ? location[1] - bubble.getMeasuredHeight() : location[1] + anchor.getHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
        if (autoHide) {
            // The dismiss runs on the main looper after duration; the returned popup lets the
            // caller dismiss it sooner.
            new Handler(Looper.getMainLooper()).postDelayed(popup::dismiss, duration);
        }
        return popup;
    }
}
