/*
 * Asks the user server for brief info on users, identified by a single userId and/or a
 * comma-separated userIds string. The reply is read as a list of UserInfo.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.UserInfo;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询用户简要信息
 */
public class QrySimpleInfoAction extends UserAbstractHttpPost<List<UserInfo>> {

	/**
	 * Neither field is marked necessary. userId is a primitive long, so when it is not wanted it
	 * still holds whatever was passed, such as 0.
	 */
	@JSONParam()
	private long userId;
	@JSONParam()
	private String userIds;// 逗号分隔

	public QrySimpleInfoAction(Context context, long userId, String userIds, ActionListener<List<UserInfo>> actionListener) {
		super(context, actionListener);
		this.userId = userId;
		this.userIds = userIds;
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<List<UserInfo>>() {
		}.getType();
	}
}
