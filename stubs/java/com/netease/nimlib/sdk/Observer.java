/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.Observer (the SDK can't be had): an event
 * listener, called on the main thread.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
