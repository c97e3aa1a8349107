/*
 * Holds a screen's view, registers every subscription its observers receive, and forwards results
 * to the view only while it is attached. detachView disposes those subscriptions and nulls the
 * view, and each callback checks the view first, so results that arrive late are dropped. The
 * observer factories differ only in whether a loading dialog is shown and whether errors also
 * reach the view's showError.
 */
package net.garmelor.presenter;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.garmelor.view.ILoadingView;

/** A screen's presenter: runs its calls, hands the results to the view, and drops them once the view is gone. */
public class BasePresenter<V extends ILoadingView> {
    protected V mView;
    /**
     * Filled by the onSubscribe of each observer built here. clear disposes them all but leaves
     * the container usable for later calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.mView = view;
    }

    public void detachView() {
        // Disposing before nulling the view stops the upstream work. Callbacks already queued see
        // the null view and return.
        disposables.clear();
        mView = null;
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Shows the loading dialog while the call runs; a failure is shown as a toast. */
    public <T> Observer<T> getSubscriber(OnSubscribe<T> onSubscribe) {
        return new ViewObserver<>(onSubscribe, true, true);
    }

    /**
     * No loading dialog, but errors still reach showError after onFail.
     */
    public <T> Observer<T> getSubscriberNoProgress(OnSubscribe<T> onSubscribe) {
        return new ViewObserver<>(onSubscribe, false, true);
    }

    /** The failure goes to onSubscribe.onFail only. */
    public <T> Observer<T> getSubscriberWithFail(OnSubscribe<T> onSubscribe) {
        return new ViewObserver<>(onSubscribe, false, false);
    }

    /**
     * For Single sources. A success goes to the callback and an error goes to showError, with no
     * loading dialog and no onFail.
     */
    public <T> SingleObserver<T> getSingleSubscriber(OnSubscribeSuccess<T> onSuccess) {
        return new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(T t) {
                if (mView != null) {
                    onSuccess.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.showError(e);
                }
            }
        };
    }

    /**
     * One class serves all three factories. progress switches showLoading and hideLoading on or
     * off, showError switches the view's error display, and onFail runs on every error while the
     * view is attached.
     */
    private final class ViewObserver<T> implements Observer<T> {
        private final OnSubscribe<T> onSubscribe;
        private final boolean progress;
        private final boolean showError;

        ViewObserver(OnSubscribe<T> onSubscribe, boolean progress, boolean showError) {
            this.onSubscribe = onSubscribe;
            this.progress = progress;
            this.showError = showError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            addSubscribe(d);
            if (progress && mView != null) {
                mView.showLoading();
            }
        }

        @Override
        public void onNext(T t) {
            if (mView != null) {
                // Runs for each item. hideLoading waits for onComplete, so a stream that emits but
                // never completes leaves the dialog up.
                onSubscribe.onSuccess(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (mView == null) {
                return;
            }
            if (progress) {
                mView.hideLoading();
            }
            // onFail runs before showError, so the handler sees the failure before any toast
            // appears.
            onSubscribe.onFail(e);
            if (showError) {
                mView.showError(e);
            }
        }

        @Override
        public void onComplete() {
            if (progress && mView != null) {
                mView.hideLoading();
            }
        }
    }
}
