/*
 * Holds a view holder, a widget style and an action code, and on each click passes all three plus
 * the clicked view to one of four static handlers on AppWidgetSaveAdapter.AppWidgetViewHolder.
 */
package net.garmelor.adapter;

import android.view.View;

import net.garmelor.db.entity.AppWidgetStyle;

// Routes a click to the view holder handler chosen by action.
public final class AppWidgetClickListener implements View.OnClickListener {
    public final int action;
    public final AppWidgetSaveAdapter.AppWidgetViewHolder holder;
    public final AppWidgetStyle style;

    public AppWidgetClickListener(AppWidgetSaveAdapter.AppWidgetViewHolder appWidgetViewHolder, AppWidgetStyle appWidgetStyle, int action) {
        this.action = action;
        this.holder = appWidgetViewHolder;
        this.style = appWidgetStyle;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0, 1 and 2 each pick their own handler; any other value, negative ones included,
        // falls to the default and reaches forwardStyleClickAt3.
        switch (this.action) {
            case 0:
                AppWidgetSaveAdapter.AppWidgetViewHolder.forwardStyleClickAt0(this.holder, this.style, view);
                return;
            case 1:
                AppWidgetSaveAdapter.AppWidgetViewHolder.forwardStyleClickAt1(this.holder, this.style, view);
                return;
            case 2:
                AppWidgetSaveAdapter.AppWidgetViewHolder.forwardStyleClickAt2(this.holder, this.style, view);
                return;
            default:
                AppWidgetSaveAdapter.AppWidgetViewHolder.forwardStyleClickAt3(this.holder, this.style, view);
                return;
        }
    }
}
