package net.garmelor.dialog.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.garmelor.R;

/** What a Pro member has, with the membership's summary (its type or expiry). */
public class VIPIntroducePopup {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public VIPIntroducePopup(Activity activity, View.OnClickListener onConfirmClickListener, String summary) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_vip_introduce, null);
        ((TextView) contentView.findViewById(R.id.tv_vip_summary)).setText(summary);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.tv_vip_confirm).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
        });
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
