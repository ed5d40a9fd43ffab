/*
 * Friend-server query with no JSONParam fields of its own, whose reply is read as a list of
 * Blacklist records.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.android.http.sdk.face.friendServer.bean.Blacklist;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 黑名单
 */
public class QryBlacklistsAction extends FriendAbstractHttpPost<List<Blacklist>> {


	public QryBlacklistsAction(Context context, ActionListener<List<Blacklist>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// A class literal cannot express List<Blacklist>, so the TypeToken subclass supplies the
		// full parameterized type.
		return new TypeToken<List<Blacklist>>() {
		}.getType();
	}
}
