/*
 * Serializable login result: account, password, user id, two tokens, the school summary, the user
 * profile and the interaction modules.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;// 账号
	private String pwd;// 密码（本地保存）
	private long userId;
	private String imToken;// 云信token
	private String serverToken;// 动态秘钥
	private SchoolSimpleInfo schoolSimpleInfo;
	private UserInfo userInfo;
	private List<InteractionModule> modules;// 互动模块

	public String getAccount() {
		return account;
	}

	/**
	 * Only account, pwd and userInfo have setters; every other field is filled only by
	 * deserialization.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public long getUserId() {
		return userId;
	}

	public String getImToken() {
		return imToken;
	}

	public String getServerToken() {
		return serverToken;
	}

	public SchoolSimpleInfo getSchoolSimpleInfo() {
		return schoolSimpleInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<InteractionModule> getModules() {
		return modules;
	}
}
