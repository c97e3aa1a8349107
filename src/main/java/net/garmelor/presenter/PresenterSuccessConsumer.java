/*
 * A success callback that forwards the result to one of two static PopupStyleSettingPresenter
 * dispatchers, along with the presenter it was built with.
 */
package net.garmelor.presenter;

// Hands a custom popup's save (0) or update (1) result to its presenter.
public final class PresenterSuccessConsumer implements OnSubscribeSuccess {
    public final int type;
    public final PopupStyleSettingPresenter presenter;

    public PresenterSuccessConsumer(PopupStyleSettingPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    public final void onSuccess(Object obj) {
        // Type 0 expects a Long and every other type expects an Integer. If the result has the
        // other type, the cast throws at run time.
        switch (this.type) {
            case 0:
                PopupStyleSettingPresenter.dispatchStyleSaved(this.presenter, (Long) obj);
                return;
            default:
                PopupStyleSettingPresenter.dispatchStyleUpdated(this.presenter, (Integer) obj);
                return;
        }
    }
}
