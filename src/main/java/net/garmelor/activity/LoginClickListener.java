/*
 * Picks a static LoginActivity handler by the constructor's index and calls it with the held
 * activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * 0 reaches onLoginClick and 1 onRegisterClick; any other index, such as 2, reaches
     * onForgotClick.
     */
    public final int index;

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                LoginActivity.onLoginClick(activity, view);
                return;
            case 1:
                LoginActivity.onRegisterClick(activity, view);
                return;
            default:
                LoginActivity.onForgotClick(activity, view);
                return;
        }
    }
}
