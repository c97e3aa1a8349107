/*
 * A Callable that runs one static PopupStyle database helper chosen by type, so the write can go
 * through fromCallable off the main thread.
 */
package net.garmelor.presenter;

import java.util.concurrent.Callable;

import net.garmelor.db.entity.PopupStyle;

// Runs a popup style's database write chosen by type: 1 delete, 2 save, 3 update.
public final class StyleOperationTask implements Callable {
    public final int type;
    public final PopupStyle item;

    public StyleOperationTask(PopupStyle item, int type) {
        this.type = type;
        this.item = item;
    }

    public final Object call() {
        switch (this.type) {
            case 1:
                return PopupPreViewPresenter.deleteStyleRecord(this.item);
            case 2:
                return PopupStyleSettingPresenter.saveStyleRecord(this.item);
            // Every type except 1 and 2 runs the update helper, so 3 is only one of the values
            // that reach it.
            default:
                return PopupStyleSettingPresenter.updateStyleRecord(this.item);
        }
    }
}
