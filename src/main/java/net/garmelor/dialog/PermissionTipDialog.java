/*
 * Shows a short tip next to a system permission prompt. The tip text can be set before or after
 * the dialog is first shown.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.garmelor.R;

/** Points out what to choose while the system's permission prompt is showing. */
public class PermissionTipDialog extends BaseAnimDialog {
    private TextView tvTip;
    private String tipText;

    public PermissionTipDialog(Context context) {
        super(context);
    }

    /**
     * Before the first show only the field is stored, and initView applies it; afterwards the view
     * is updated at once.
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
        if (tvTip != null) {
            tvTip.setText(tipText);
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_permission_tip, null);
    }

    @Override
    public void initView(View view) {
        tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(tipText);
    }
}
