/*
 * NestedScrollView scroll listener that forwards every scroll change, with the new and old
 * offsets, to a static ViewTooltip handler for its tooltip. Action 0 goes to dismissOnScroll, and
 * any other value goes to updateOnScroll.
 */
package net.garmelor.util;

import androidx.core.widget.NestedScrollView;

public final class TooltipScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final int action;
    public final ViewTooltip tooltip;

    public TooltipScrollListener(ViewTooltip viewTooltip, int i) {
        this.action = i;
        this.tooltip = viewTooltip;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The action is fixed at construction, so one listener instance always takes the same
        // branch.
        switch (this.action) {
            case 0:
                ViewTooltip.dismissOnScroll(this.tooltip,nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
            default:
                ViewTooltip.updateOnScroll(this.tooltip,nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
        }
    }
}
