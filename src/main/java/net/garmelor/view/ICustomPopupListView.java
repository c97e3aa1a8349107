/*
 * Loading view told of popup style save and update results.
 */
package net.garmelor.view;

/** The custom popup editor. */
public interface ICustomPopupListView extends ILoadingView {
    void onSavePopupStyleSuccess(Long popupStyleId);

    void onUpdatePopupStyleSuccess(Integer count);
}
