/*
 * Friend-server request keyed by a blacklist record id, with a String reply type.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 移出黑名单
 */
public class DeleteBlacklistAction extends FriendAbstractHttpPost<String> {

	/**
	 * Corresponds to Blacklist.id rather than Blacklist.userId. AddBlacklistAction takes a userId
	 * instead, so the two calls expect different numbers.
	 */
	@JSONParam(necessity = true)
	private long id;// 黑名单记录id

	public DeleteBlacklistAction(Context context, long id, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.id = id;
	}

	@Override
	protected Type getFromType() {
		// The token type must equal the class's String type parameter.
		return new TypeToken<String>() {
		}.getType();
	}
}
