/*
 * A one-method success callback, so it can be written as a lambda.
 */
package net.garmelor.presenter;

public interface OnSubscribeSuccess<T> {
    void onSuccess(T t);
}
