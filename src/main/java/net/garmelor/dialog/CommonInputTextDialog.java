/*
 * Shows a centred pop-up with an icon and one text field. On submit, the entered text is put in
 * the clicked view's tag and the caller's listener is called; the pop-up itself does not close.
 * The icon resource is fixed at construction.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import net.garmelor.R;

import razerdp.basepopup.BasePopupWindow;

/** A centred pop-up with an icon and one text field; on submit the view's tag holds the text entered. */
public class CommonInputTextDialog extends BasePopupWindow {
    private final int iconRes;
    private EditText etContent;
    private View.OnClickListener mOnSubmitClickListener;

    public CommonInputTextDialog(Context context, int iconRes) {
        super(context);
        this.iconRes = iconRes;
        setContentView(R.layout.dialog_common_input_text);
        setPopupGravity(Gravity.CENTER);
        // Lets the pop-up move when the soft keyboard opens, so the field stays visible.
        setKeyboardAdaptive(true);
    }

    @Override
    public void onViewCreated(View view) {
        ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(iconRes);
        etContent = view.findViewById(R.id.etContent);
        view.findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // Without a listener, submit does nothing. The text is read at the moment of the tap,
            // so an empty field yields an empty string, not null.
            if (mOnSubmitClickListener != null) {
                v.setTag(etContent.getText().toString());
                mOnSubmitClickListener.onClick(v);
            }
        });
    }

    public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
        mOnSubmitClickListener = onSubmitClickListener;
    }
}
