/*
 * Friend-server request holding one required friendId, with a String reply type.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 删除好友
 */
public class DelFriendsAction extends FriendAbstractHttpPost<String> {

	/**
	 * A primitive long that the constructor always sets, so it is never absent.
	 */
	@JSONParam(necessity = true)
	private long friendId;

	public DelFriendsAction(Context context, long friendId, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.friendId = friendId;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass lets the String reply type be read at runtime; keep it
		// equal to T.
		return new TypeToken<String>() {
		}.getType();
	}
}
