/*
 * Serializable wrapper holding one callback URL string.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

public class CallbackUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String callbackUrl;

	public String getCallbackUrl() {
		return callbackUrl;
	}
}
