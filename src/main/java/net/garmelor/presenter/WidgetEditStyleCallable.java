/*
 * Defers loading a style by its integer id through WidgetEditPresenter, so the lookup only happens
 * when call is invoked.
 */
package net.garmelor.presenter;

import java.util.concurrent.Callable;

public final class WidgetEditStyleCallable implements Callable {
    public final int id;

    public final Object call() {
        return WidgetEditPresenter.queryStyle(this.id);
    }

    public WidgetEditStyleCallable(int i) {
        this.id = i;
    }
}
