/*
 * Serializable id/value pair for a server setting, with the value kept as a string.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

public class SystemProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 4支付宝费率 5微信费率
	private String value;

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
