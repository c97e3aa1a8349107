/*
 * Binds one effect and its view holder to an adapter instance, and on click calls that adapter's
 * use, share or delete handler, chosen by the action code.
 */
package net.garmelor.adapter;

import android.view.View;

import net.garmelor.entity.MyEffect;

// Routes a click to the adapter handler chosen by action.
public final class MyEffectClickListener implements View.OnClickListener {
    public final int action;
    public final MyEffectAdapter adapter;
    public final MyEffect effect;
    public final MyEffectAdapter.ViewHolder holder;

    public MyEffectClickListener(MyEffectAdapter myEffectAdapter, MyEffect myEffect, MyEffectAdapter.ViewHolder viewHolder, int action) {
        this.action = action;
        this.adapter = myEffectAdapter;
        this.effect = myEffect;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // 0 means use and 1 means share; any other code, not just 2, reaches handleDelete rather
        // than being ignored.
        switch (this.action) {
            case 0:
                this.adapter.handleUse(this.effect, this.holder, view);
                return;
            case 1:
                this.adapter.handleShare(this.effect, this.holder, view);
                return;
            default:
                this.adapter.handleDelete(this.effect, this.holder, view);
                return;
        }
    }
}
