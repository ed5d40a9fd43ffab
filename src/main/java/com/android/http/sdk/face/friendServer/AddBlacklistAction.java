/*
 * Friend-server request that sends one required user id and expects a Long reply. The server
 * address comes from FriendAbstractHttpPost, and the reply type comes from the token below.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 加入黑名单
 */
public class AddBlacklistAction extends FriendAbstractHttpPost<Long> {

	/**
	 * A primitive long, so it cannot be null; the constructor always assigns it.
	 */
	@JSONParam(necessity = true)
	private long userId;

	public AddBlacklistAction(Context context, long userId, ActionListener<Long> actionListener) {
		super(context, actionListener);
		this.userId = userId;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps the Long argument at runtime, and it must match
		// the class's type parameter.
		return new TypeToken<Long>() {
		}.getType();
	}
}
