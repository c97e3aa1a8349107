/*
 * Scroll listener for a ViewTooltip. It forwards the view with its new and old scroll offsets to
 * one of two static ViewTooltip handlers, chosen once by mode.
 */
package net.garmelor.util;

import androidx.core.widget.NestedScrollView;

public final class ScrollTooltipListener implements NestedScrollView.OnScrollChangeListener {

    public final int mode;

    public final ViewTooltip tooltip;

    public ScrollTooltipListener(ViewTooltip tooltip, int mode) {
        this.mode = mode;
        this.tooltip = tooltip;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only 0 dismisses the tooltip. Every other value, including negatives, repositions it
        // through updateOnScroll.
        switch (mode) {
            case 0:
                ViewTooltip.dismissOnScroll(tooltip, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
            default:
                ViewTooltip.updateOnScroll(tooltip, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
        }
    }
}
