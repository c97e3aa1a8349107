package net.garmelor.presenter;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import net.garmelor.db.entity.PopupStyle;

// Makes the popup style the selected one once the old selection is cleared.
public final class StyleSelectMapper implements Function {
    public final int type;
    public final PopupStyle item;

    public StyleSelectMapper(PopupStyle item, int type) {
        this.type = type;
        this.item = item;
    }

    public final SingleSource apply(Object obj) {
        return PopupPreViewPresenter.applySelectedStyle(this.item, (Integer) obj);
    }
}
