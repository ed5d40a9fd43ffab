/*
 * Serializable user profile: id, name, avatar URL, sex and a y/n flag for whether the user has
 * logged in before.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String name;
	private String headImg;
	private String sex;
	private String hasLogin;// 是否登录过 y/n

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Name and avatar are the only fields with setters; the others come only from deserialization.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getSex() {
		return sex;
	}

	public String getHasLogin() {
		return hasLogin;
	}
}
