/*
 * Friend-server query without parameters of its own that reads its reply as a list of FriendGroup
 * records.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.android.http.sdk.face.friendServer.bean.FriendGroup;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 好友分组
 */
public class QryFriendGroupsAction extends FriendAbstractHttpPost<List<FriendGroup>> {


	public QryFriendGroupsAction(Context context, ActionListener<List<FriendGroup>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// An anonymous TypeToken subclass is needed because erasure would drop the FriendGroup
		// element type from a plain List class.
		return new TypeToken<List<FriendGroup>>() {
		}.getType();
	}
}
