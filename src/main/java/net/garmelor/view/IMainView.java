package net.garmelor.view;

import net.garmelor.db.entity.PopupStyle;

/** A screen that shows the chosen popup style. */
public interface IMainView extends ILoadingView {
    void onQueryPopupStyleSuccess(PopupStyle popupStyle);
}
