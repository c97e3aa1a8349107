/*
 * Clears caches in the background and tells the view when the work is done or has failed.
 */
package net.garmelor.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garmelor.app.AppContext;
import net.garmelor.util.CacheClearTask;
import net.garmelor.view.ISystemSettingView;

public class SystemSettingPresenter extends BasePresenter<ISystemSettingView> {

    public SystemSettingPresenter(ISystemSettingView view) {
        super(view);
    }

    /** Empties the app's cache folders (TTS and others) and Glide's image cache off the main thread. */
    public void clearCache() {
        // The two CacheClearTask runnables run in order on an IO thread, type 0 and then type 1.
        // An exception in the first skips the second and goes to the error callback.
        addSubscribe(Completable.fromRunnable(new CacheClearTask(AppContext.getContext(), 0))
                .andThen(Completable.fromRunnable(new CacheClearTask(AppContext.getContext(), 1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The disposable is registered, but a result already queued on the main thread
                    // can still arrive after detachView, so the view is checked first.
                    if (mView != null) {
                        mView.onClearSuccess();
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.showError(throwable);
                    }
                }));
    }
}
