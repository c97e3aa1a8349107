/*
 * Shows a centered popup with an optional title, an input field and a submit button, and adjusts
 * its position for the soft keyboard. Preset text and hint are stored and applied when
 * onViewCreated runs. On submit, the typed text is set as the clicked view's tag and, if setText
 * supplied a TextView, copied into it before the listener runs.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import np.NPFog;

import razerdp.basepopup.BasePopupWindow;

public class InputTextDialog extends BasePopupWindow {

    public InputTextDialog(Context context, String title) {
        super(context);
        this.title = title;
        setContentView(NPFog.d(2122509873));
        setPopupGravity(Gravity.CENTER);
        setKeyboardAdaptive(true);
    }

    private String title;
    private String contentText;
    private String hint;
    private TextView textView;
    private TextView tvSubmit;
    private TextView tvTitle;
    private TextView tvContent;

    private View.OnClickListener mOnSubmitClickListener;

    /**
     * Without a listener nothing happens, not even the copy into the target TextView.
     */
    private void handleSubmitClick(View view) {
        if (mOnSubmitClickListener != null) {
            String text = tvContent.getText().toString();
            view.setTag(text);
            if (textView != null) {
                textView.setText(text);
            }
            mOnSubmitClickListener.onClick(view);
        }
    }

    private void setListener() {
        tvSubmit.setOnClickListener(this::handleSubmitClick);
    }

    @Override
    public void onViewCreated(View view) {
        tvSubmit = view.findViewById(NPFog.d(2122705473));
        tvContent = view.findViewById(NPFog.d(2122705611));
        tvTitle = view.findViewById(NPFog.d(2122705840));
        setListener();
        if (!TextUtils.isEmpty(contentText)) {
            tvContent.setText(contentText);
        }
        if (!TextUtils.isEmpty(hint)) {
            tvContent.setHint(hint);
        }
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    /**
     * Negative lengths are ignored. The filter is applied only if the field already exists,
     * because a call made before the view is created is not stored.
     */
    public void setEditLength(int length) {
        if (length < 0) {
            return;
        }
        if (tvContent != null) {
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            tvContent.setFilters(filters);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (tvContent != null && !TextUtils.isEmpty(hint)) {
            tvContent.setHint(hint);
        }
    }

    public void setOnSubmitClickListener(View.OnClickListener mOnSubmitClickListener) {
        this.mOnSubmitClickListener = mOnSubmitClickListener;
    }


    /**
     * tv is the view that receives the submitted text; it may be null.
     */
    public void setText(String contentText, TextView tv) {
        this.contentText = contentText;
        this.textView = tv;
        if (tvContent != null) {
            tvContent.setText(contentText);
        }
    }
}
