/*
 * Dispatches a view click to one of five static AccountManageActivity handlers, picked by the
 * selector given to the constructor, with the stored activity and the clicked view as arguments.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AccountManageActivity#bindListeners} lambdas.
public final class AccountManageClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 to 3 select the handler with the matching suffix.
     */
    public final int selector;
    public final AccountManageActivity activity;

    public AccountManageClickListener(AccountManageActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every other value, for example 4, 9 or -1, reaches the default and runs handler 4.
        switch (selector) {
            case 0: AccountManageActivity.lambda$bindListeners$0(activity, v); return;
            case 1: AccountManageActivity.lambda$bindListeners$1(activity, v); return;
            case 2: AccountManageActivity.lambda$bindListeners$2(activity, v); return;
            case 3: AccountManageActivity.lambda$bindListeners$3(activity, v); return;
            default: AccountManageActivity.lambda$bindListeners$4(activity, v); return;
        }
    }
}
