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
        switch (this.action) {
            case 0:
                MyEffectAdapter myEffectAdapter = this.adapter;
                MyEffect myEffect = this.effect;
                MyEffectAdapter.ViewHolder viewHolder = this.holder;
                myEffectAdapter.handleUse(myEffect, viewHolder, view);
                return;
            case 1:
                MyEffectAdapter myEffectAdapter2 = this.adapter;
                MyEffect myEffect2 = this.effect;
                MyEffectAdapter.ViewHolder viewHolder2 = this.holder;
                myEffectAdapter2.handleShare(myEffect2, viewHolder2, view);
                return;
            default:
                MyEffectAdapter myEffectAdapter3 = this.adapter;
                MyEffect myEffect3 = this.effect;
                MyEffectAdapter.ViewHolder viewHolder3 = this.holder;
                myEffectAdapter3.handleDelete(myEffect3, viewHolder3, view);
                return;
        }
    }
}
