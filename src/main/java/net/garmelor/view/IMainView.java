package net.garmelor.view;

import net.garmelor.db.entity.PopupStyle;

/** The battery popup, as its presenter sees it. */
public interface IMainView extends ILoadingView {
    void onQueryPopupStyleSuccess(PopupStyle popupStyle);
}
