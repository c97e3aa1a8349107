/*
 * Fetches the chosen popup style from the DAO on an IO thread and passes it to the view on the
 * main thread.
 */
package net.garmelor.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.view.IMainView;

/** Loads the custom popup style the user chose. */
public class MainPresenter extends BasePresenter<IMainView> {

    public MainPresenter(IMainView mView) {
        super(mView);
    }

    public void queryMainPopupStyle() {
        // If the DAO returns null, fromCallable signals a NullPointerException, so the view gets
        // showError instead of onQueryPopupStyleSuccess.
        Single.fromCallable(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().getPopupStyle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(popupStyle -> mView.onQueryPopupStyleSuccess(popupStyle)));
    }
}
