/*
 * Shows a dialog with one text view and a submit button. The text is kept in a field, so it can be
 * set before the view exists and is applied when initView runs. On submit, the current text is
 * placed on the clicked view as its tag before the registered listener is called, so the listener
 * reads the text back from the view it receives.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import np.NPFog;

public class ConnectDisplayDialog extends BaseAnimDialog {

    public ConnectDisplayDialog(Context context) {
        super(context);
    }

    private String contentText;
    private TextView tvContent;
    private TextView tvSubmit;

    private View.OnClickListener mOnSubmitClickListener;

    private void handleSubmitClick(View view) {
        if (mOnSubmitClickListener != null) {
            view.setTag(tvContent.getText().toString());
            mOnSubmitClickListener.onClick(view);
        }
    }

    private void setListener() {
        tvSubmit.setOnClickListener(this::handleSubmitClick);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(NPFog.d(2122510044), null);
    }

    @Override
    public void initView(View view) {
        tvSubmit = view.findViewById(NPFog.d(2122705473));
        tvContent = view.findViewById(NPFog.d(2122705611));
        setListener();

        tvContent.setText(contentText);
    }

    public void setOnSubmitClickListener(View.OnClickListener mOnSubmitClickListener) {
        this.mOnSubmitClickListener = mOnSubmitClickListener;
    }


    /**
     * Works before or after initView. Until then tvContent is null, so only the field is stored,
     * and initView applies it later.
     */
    public void setText(String contentText) {
        this.contentText = contentText;
        if (tvContent != null) {
            tvContent.setText(contentText);
        }
    }
}
