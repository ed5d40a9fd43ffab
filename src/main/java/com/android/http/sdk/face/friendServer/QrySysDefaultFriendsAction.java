/*
 * Friend-server query with no JSONParam fields and a List<Friend> reply. Its body is identical to
 * QryFriendsAction's; only the class name differs.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.android.http.sdk.face.friendServer.bean.Friend;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 系统默认好友
 */
public class QrySysDefaultFriendsAction extends FriendAbstractHttpPost<List<Friend>> {


	public QrySysDefaultFriendsAction(Context context, ActionListener<List<Friend>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// Same List<Friend> token as QryFriendsAction, so both replies parse into the same bean
		// type.
		return new TypeToken<List<Friend>>() {
		}.getType();
	}
}
