/*
 * Forwards a click to one of eight static MapActivity handlers, selected by the integer given at
 * construction and called with the stored activity and clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link MapActivity#bindListeners} lambdas.
public final class MapClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed unchanged as each handler's first argument; this class reads nothing from it.
     */
    public final MapActivity activity;

    public MapClickListener(MapActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 6 run the handler of the same number; 7 and every value outside 0 to 6
        // run handler 7.
        switch (selector) {
            case 0: MapActivity.lambda$bindListeners$0(activity, v); return;
            case 1: MapActivity.lambda$bindListeners$1(activity, v); return;
            case 2: MapActivity.lambda$bindListeners$2(activity, v); return;
            case 3: MapActivity.lambda$bindListeners$3(activity, v); return;
            case 4: MapActivity.lambda$bindListeners$4(activity, v); return;
            case 5: MapActivity.lambda$bindListeners$5(activity, v); return;
            case 6: MapActivity.lambda$bindListeners$6(activity, v); return;
            default: MapActivity.lambda$bindListeners$7(activity, v); return;
        }
    }
}
