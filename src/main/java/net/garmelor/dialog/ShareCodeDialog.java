/*
 * Displays a share code with submit and cancel buttons. Each button calls its own listener only if
 * one is set, and neither closes the dialog. Submit puts the current code in the button's tag.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.garmelor.R;

/** Shows an EQ's share code; the submit (copy) button carries the code in its tag. */
public class ShareCodeDialog extends BaseAnimDialog {
    private String shareCode;
    private TextView tvShareCode;
    private View.OnClickListener mOnSubmitClickListener;
    private View.OnClickListener mOnCancelClickListener;

    public ShareCodeDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_share_code, null);
    }

    @Override
    public void initView(View view) {
        tvShareCode = view.findViewById(R.id.tvShareCode);
        tvShareCode.setText(shareCode);
        view.findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            if (mOnSubmitClickListener != null) {
                // The tag reads the field at tap time, so a code changed after show is the one
                // passed on.
                v.setTag(shareCode);
                mOnSubmitClickListener.onClick(v);
            }
        });
        // Cancel does not dismiss on its own. The listener must close the dialog if that is
        // wanted.
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            }
        });
    }

    /**
     * Before the first show only the field is stored, and initView applies it.
     */
    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
        if (tvShareCode != null) {
            tvShareCode.setText(shareCode);
        }
    }

    public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
        mOnSubmitClickListener = onSubmitClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }
}
