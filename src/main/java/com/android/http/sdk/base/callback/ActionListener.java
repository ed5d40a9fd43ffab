/*
 * Request callback: OK carries the data, ERROR a code and message, HTTPERROR a code.
 */
package com.android.http.sdk.base.callback;

/**
 * 请求回调
 */
public interface ActionListener<T> {

	void OK(T data);

	void ERROR(int code, String msg);

	void HTTPERROR(int code);
}
