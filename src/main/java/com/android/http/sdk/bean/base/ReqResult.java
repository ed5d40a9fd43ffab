/*
 * Generic server reply: an int result code and a returnObject of any type, which callers must
 * convert.
 */
package com.android.http.sdk.bean.base;

import java.io.Serializable;

/**
 * 服务端返回
 */
public class ReqResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resultCode;
	private Object returnObject;

	public int getResultCode() {
		return resultCode;
	}

	public Object getReturnObject() {
		return returnObject;
	}
}
