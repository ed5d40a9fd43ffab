/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.AbortableFuture (the login's future).
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
