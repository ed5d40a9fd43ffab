/*
 * Serializable parent record; of its five fields, only the user id and the display name have
 * getters.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Parents implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String showName;
	private String realName;
	private String sex;
	private String headImg;

	public long getUserId() {
		return userId;
	}

	public String getShowName() {
		return showName;
	}
}
