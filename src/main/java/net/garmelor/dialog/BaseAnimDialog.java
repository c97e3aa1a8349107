/*
 * Lets each subclass supply a layout and wire its views. When Dialog runs onCreate on first show,
 * this inflates the subclass's view, sets it as the content, and then hands the same view to
 * initView.
 */
package net.garmelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/** A dialog whose content view is built by the subclass when it is first shown. */
public abstract class BaseAnimDialog extends Dialog {
    protected Context mContext;

    public BaseAnimDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public abstract View getContentView(LayoutInflater inflater);

    public abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs only after setContentView, on first show. Until then the subclasses' view
        // fields are null, which is why their setters store values and apply them later.
        View view = getContentView(LayoutInflater.from(mContext));
        setContentView(view);
        initView(view);
    }
}
