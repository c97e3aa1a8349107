/*
 * Forwards a click to one of two static handlers together with an item index captured at
 * construction, so one listener per item can carry that item's index.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AudioEQActivity.TitleAdapter} and
// {@link MyWorksListActivity#bindHolder} lambdas that also receive an item index.
public final class ArgBoundClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;
    /**
     * Passed as the handler's second argument; no range check is made here.
     */
    public final int index;

    public ArgBoundClickListener(Object target, int index, int selector) {
        this.selector = selector;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 treats the target as an AudioEQActivity.TitleAdapter; any other value treats
        // it as a MyWorksListActivity, and a mismatch throws ClassCastException on click.
        switch (selector) {
            case 0: AudioEQActivity.TitleAdapter.lambda$buildTitles$4((AudioEQActivity.TitleAdapter) target, index, v); return;
            default: MyWorksListActivity.lambda$bindHolder$1((MyWorksListActivity) target, index, v); return;
        }
    }
}
