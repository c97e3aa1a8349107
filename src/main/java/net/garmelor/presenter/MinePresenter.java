/*
 * Presenter for the mine view that adds nothing to BasePresenter.
 */
package net.garmelor.presenter;

import net.garmelor.view.IMineView;

public class MinePresenter extends BasePresenter<IMineView> {
    public MinePresenter(IMineView view) {
        super(view);
    }
}
