package net.garmelor.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small bubble with a hint, shown beside a view. */
public class ViewTooltip {
    private final Activity activity;
    private final View anchor;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private Position position = Position.TOP;
    private boolean autoHide;
    private long duration;

    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        textView = new TextView(activity);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackground(background);
    }

    public static ViewTooltip on(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        textView.setText(text);
        return this;
    }

    public PopupWindow show() {
        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        anchor.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
            int y = position == Position.BOTTOM ? 0 : -(anchor.getHeight() + textView.getMeasuredHeight());
            popupWindow.showAsDropDown(anchor, x, y, Gravity.START);
            if (autoHide) {
                anchor.postDelayed(popupWindow::dismiss, duration);
            }
        });
        return popupWindow;
    }
}
