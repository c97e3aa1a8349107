package net.garmelor.view;

import net.garmelor.entity.PlazaTagContainer;

/** The popup style preview: use or delete the style. */
public interface IPopupPreviewView extends ILoadingView {
    void generateShareCodeSuccess(String shareCode);

    void showInputNameDialog();

    void onSavePopupStyleSuccess(Long popupStyleId);

    void onDeleteSuccess(Integer styleId);

    void onGetTagListSuccess(PlazaTagContainer plazaTags);

    void onGetMessageSuccess();

    void onVerifySuccess();
}
