package net.garmelor.presenter;

/** What a presenter does with a server call's result; a failure is shown by the view unless this handles it. */
public interface OnSubscribe<T> {
    void onSuccess(T t);

    default void onFail(Throwable e) {
    }
}
