/*
 * Serves as one click listener for several adapters: the type code decides which handler receives
 * the stored holder and data, each cast to that handler's parameter types.
 */
package net.garmelor.adapter;

import android.view.View;

import net.garmelor.entity.TTSItem;

// Shared click listener; type selects which adapter's handler receives the click.
public final class ItemClickDispatcher implements View.OnClickListener {
    public final Object data;
    public final Object holder;
    public final int type;

    public ItemClickDispatcher(Object holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Only type 20 is handled, casting to the TTSConfigAdapter types; any other type returns
        // without doing anything.
        switch (this.type) {
            case 20:
                TTSConfigAdapter.ViewHolder.handleItemClick((TTSConfigAdapter.ViewHolder) this.holder, (TTSItem) this.data, view);
                return;
            default:
                return;
        }
    }
}
