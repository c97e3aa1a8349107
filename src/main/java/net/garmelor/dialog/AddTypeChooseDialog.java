/*
 * Shows a dialog with two ways to add a headset. Each choice first closes the dialog, then hands
 * the click to the listener the caller set for that choice.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import net.garmelor.R;

/** How to add a headset: scan and recognise it, or choose its model. */
public class AddTypeChooseDialog extends BaseAnimDialog {
    private View.OnClickListener onScanAddClickListener;
    private View.OnClickListener onCommonAddClickListener;

    public AddTypeChooseDialog(Context context) {
        super(context);
    }

    public void setOnScanAddClickListener(View.OnClickListener listener) {
        onScanAddClickListener = listener;
    }

    public void setOnCommonAddClickListener(View.OnClickListener listener) {
        onCommonAddClickListener = listener;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_add_type_choose, null);
    }

    @Override
    public void initView(View view) {
        // Neither listener is null-checked here. Both setters must therefore be called before the
        // user can tap, or the tap throws a NullPointerException after the dialog has closed.
        view.findViewById(R.id.tv_scan_add).setOnClickListener(v -> {
            dismiss();
            onScanAddClickListener.onClick(v);
        });
        view.findViewById(R.id.tv_common_add).setOnClickListener(v -> {
            dismiss();
            onCommonAddClickListener.onClick(v);
        });
    }
}
