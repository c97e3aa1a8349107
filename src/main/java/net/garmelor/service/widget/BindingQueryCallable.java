/*
 * Wraps a manager and an index as a Callable, so WidgetBindingManager.loadValidStyle can be
 * submitted to an executor; call returns that method's result as a raw Object.
 */
package net.garmelor.service.widget;

import java.util.concurrent.Callable;

public final class BindingQueryCallable implements Callable {
    public final WidgetBindingManager manager;
    public final int index;

    public BindingQueryCallable(WidgetBindingManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final Object call() {
        return WidgetBindingManager.loadValidStyle(manager, index);
    }
}
