package net.garmelor.presenter;

import net.garmelor.view.IMainView;

/** Finds the popup style the user selected for the battery popup. */
public class MainPresenter extends BasePresenter<IMainView> {

    public MainPresenter(IMainView view) {
        super(view);
    }

    /**
     * The selected style is read with PopupStyleDao.getPopupStyle() and handed to
     * IMainView.onQueryPopupStyleSuccess; that database comes into the build with the popup-styles work.
     */
    public void queryMainPopupStyle() {
    }
}
