/*
 * Forwards a click to one of ten static WidgetEditActivity handlers, chosen by the selector
 * supplied at construction, together with the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link WidgetEditActivity#bindListeners} lambdas.
public final class WidgetEditClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed as each handler's first argument; this class never calls it directly.
     */
    public final WidgetEditActivity activity;

    public WidgetEditClickListener(WidgetEditActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 8 match the handler suffix; 9 and all other values, such as 15 or -1,
        // fall through to handler 9.
        switch (selector) {
            case 0: WidgetEditActivity.lambda$bindListeners$0(activity, v); return;
            case 1: WidgetEditActivity.lambda$bindListeners$1(activity, v); return;
            case 2: WidgetEditActivity.lambda$bindListeners$2(activity, v); return;
            case 3: WidgetEditActivity.lambda$bindListeners$3(activity, v); return;
            case 4: WidgetEditActivity.lambda$bindListeners$4(activity, v); return;
            case 5: WidgetEditActivity.lambda$bindListeners$5(activity, v); return;
            case 6: WidgetEditActivity.lambda$bindListeners$6(activity, v); return;
            case 7: WidgetEditActivity.lambda$bindListeners$7(activity, v); return;
            case 8: WidgetEditActivity.lambda$bindListeners$8(activity, v); return;
            default: WidgetEditActivity.lambda$bindListeners$9(activity, v); return;
        }
    }
}
