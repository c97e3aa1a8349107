package net.garmelor.view;

import java.util.List;

import net.garmelor.entity.net.ResourceInfo;

/** The paged list of the user's uploaded works. */
public interface IMyWorkListView extends ILoadingView {
    void onGetWorkListSuccess(List<ResourceInfo> popupStyleList);

    void onError(int page, Throwable throwable);
}
