/*
 * Shows a loading dialog with one line of text. The static show helper builds it, sets
 * cancelability and text, and shows it in one call; the text can also be changed while the dialog
 * is visible.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.garmelor.R;

/** A loading dialog with a line of text. */
public class ProgressDialog extends BaseAnimDialog {
    private TextView tvLoadText;
    private String loadText;

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * The text is set before show, so initView picks it up from the field on the first show. The
     * caller keeps the returned dialog in order to dismiss it.
     */
    public static ProgressDialog show(Context context, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setLoadText(text);
        dialog.show();
        return dialog;
    }

    /**
     * A null text is passed on to the view unchanged.
     */
    public void setLoadText(String text) {
        loadText = text;
        if (tvLoadText != null) {
            tvLoadText.setText(text);
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_progress, null);
    }

    @Override
    public void initView(View view) {
        tvLoadText = view.findViewById(R.id.tv_load_text);
        tvLoadText.setText(loadText);
    }
}
