/*
 * Result of an asynchronous call; HouseHomeClientFactory invokes exactly one of the two per
 * request, on the main thread.
 */
package cn.calsaza.nativeui.common.callback;

public interface HNCallback<T, E> {
    void onSuccess(T data);

    void onFail(E error);
}
