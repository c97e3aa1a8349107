/*
 * Holds a view holder, a choose item and an action code, and on each click hands them with the
 * clicked view to one of three static handlers on ChooseItemAdapter.ViewHolder.
 */
package net.garmelor.adapter;

import android.view.View;

import net.garmelor.entity.BaseChooseItem;

// Routes a click to the view holder handler chosen by action.
public final class ChooseItemClickListener implements View.OnClickListener {
    public final int action;
    public final BaseChooseItem item;
    public final ChooseItemAdapter.ViewHolder holder;

    public ChooseItemClickListener(ChooseItemAdapter.ViewHolder viewHolder, BaseChooseItem baseChooseItem, int action) {
        this.action = action;
        this.holder = viewHolder;
        this.item = baseChooseItem;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 and 1 select their own handler; every other value goes to forwardItemClickAt2
        // through the default branch.
        switch (this.action) {
            case 0:
                ChooseItemAdapter.ViewHolder.forwardItemClickAt0(this.holder, this.item, view);
                return;
            case 1:
                ChooseItemAdapter.ViewHolder.forwardItemClickAt1(this.holder, this.item, view);
                return;
            default:
                ChooseItemAdapter.ViewHolder.forwardItemClickAt2(this.holder, this.item, view);
                return;
        }
    }
}
