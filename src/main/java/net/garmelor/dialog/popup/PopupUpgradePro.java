/*
 * Covers the screen with a full-size upgrade prompt. Its upgrade button opens the Pro screen and
 * passes the calling activity's simple class name as the source.
 */
package net.garmelor.dialog.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.garmelor.R;
import net.garmelor.activity.ProRightActivity;

/** Covers a Pro-only screen for a user who is not Pro, with a way to the Pro screen. */
public class PopupUpgradePro extends PopupWindow {
    private final Activity activity;

    public PopupUpgradePro(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_upgrade_pro, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        getContentView().findViewById(R.id.tvUpgrade).setOnClickListener(v ->
                ProRightActivity.intent(activity, activity.getClass().getSimpleName()));
    }

    public void show(View anchor) {
        // Skips showing twice and skips a finishing activity, whose window can no longer take a
        // pop-up.
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
