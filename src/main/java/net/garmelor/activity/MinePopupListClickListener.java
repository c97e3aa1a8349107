/*
 * Dispatches a click to one of four static MinePopupListActivity handlers by selector, passing the
 * stored activity and the view that was clicked.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link MinePopupListActivity#bindListeners} lambdas.
public final class MinePopupListClickListener implements View.OnClickListener {
    public final int selector;
    public final MinePopupListActivity activity;

    public MinePopupListClickListener(MinePopupListActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A selector of 3, or anything outside 0 to 2 such as -1, takes the default branch and
        // runs handler 3.
        switch (selector) {
            case 0: MinePopupListActivity.lambda$bindListeners$0(activity, v); return;
            case 1: MinePopupListActivity.lambda$bindListeners$1(activity, v); return;
            case 2: MinePopupListActivity.lambda$bindListeners$2(activity, v); return;
            default: MinePopupListActivity.lambda$bindListeners$3(activity, v); return;
        }
    }
}
