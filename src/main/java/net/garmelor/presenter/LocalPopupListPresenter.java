/*
 * Reads every popup style row through the DAO on an IO thread and hands the list to the view on
 * the main thread.
 */
package net.garmelor.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.view.IPopupListView;

/** Loads the user's custom popup styles, newest first. */
public class LocalPopupListPresenter extends BasePresenter<IPopupListView> {

    public LocalPopupListPresenter(IPopupListView mView) {
        super(mView);
    }

    public void queryPopupStyleList() {
        // Not added by hand: getSingleSubscriber registers the disposable, so detachView cancels
        // the query and a late list is dropped.
        Single.fromCallable(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryAll())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(list -> mView.onQueryPopupListSuccess(list)));
    }
}
