/*
 * Loading view that takes a resource found by code and the popup styles read back by a query.
 */
package net.garmelor.view;

import java.util.List;

import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.net.ResourceInfo;

/** The user's list of popup styles. */
public interface IPopupListView extends ILoadingView {
    void getResourceByCode(ResourceInfo resourceInfo);

    void onQueryPopupListSuccess(List<PopupStyle> list);
}
