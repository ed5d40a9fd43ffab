/*
 * Serializable holder of one check-in creation time, kept as a long.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class CheckinInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long createTime;

	public long getCreateTime() {
		return createTime;
	}
}
