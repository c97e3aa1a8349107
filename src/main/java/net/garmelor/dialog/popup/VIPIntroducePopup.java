package net.garmelor.dialog.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.garmelor.R;

import razerdp.basepopup.BasePopupWindow;

/** For a Pro member: what the membership is (one-time, subscription until a date, or by the server). */
public class VIPIntroducePopup extends BasePopupWindow {

    public VIPIntroducePopup(Activity activity, View.OnClickListener onConfirmClickListener, String summary) {
        super(activity);
        setContentView(R.layout.popup_vip_introduce);
        ((TextView) findViewById(R.id.tvSummary)).setText(summary);
        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
        });
    }
}
