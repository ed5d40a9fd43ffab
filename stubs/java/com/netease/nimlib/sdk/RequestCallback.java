/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.RequestCallback: the result of a request,
 * called on the main thread.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    /** code: the server's error code (e.g. 302 wrong account or token). */
    void onFailed(int code);

    void onException(Throwable exception);
}
