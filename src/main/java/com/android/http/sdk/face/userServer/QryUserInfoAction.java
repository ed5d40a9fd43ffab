/*
 * Fetches the current user's own info from the user server. The request declares no fields of its
 * own, and the reply is read as one UserInfo.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.UserInfo;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询当前用户信息
 */
public class QryUserInfoAction extends UserAbstractHttpPost<UserInfo> {


	public QryUserInfoAction(Context context, ActionListener<UserInfo> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<UserInfo>() {
		}.getType();
	}
}
