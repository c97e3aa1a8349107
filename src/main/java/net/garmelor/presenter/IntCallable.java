/*
 * A Callable that picks a static PopupPreViewPresenter helper by type. Every type other than 4,
 * not only 5, goes to emptyResult.
 */
package net.garmelor.presenter;

import java.util.concurrent.Callable;

// 4 clears the selected popup style, 5 yields 0.
public final class IntCallable implements Callable {
    public final int type;

    public IntCallable(int type) {
        this.type = type;
    }

    public final Object call() {
        switch (this.type) {
            case 4:
                return PopupPreViewPresenter.resetSelection();
            default:
                return PopupPreViewPresenter.emptyResult();
        }
    }
}
