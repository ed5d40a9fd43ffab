/*
 * Friend-server request that carries the required groupId of a group, with a String reply type.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 删除分组
 */
public class DeleteFriendGroupAction extends FriendAbstractHttpPost<String> {

	/**
	 * Same name and type as the groupId field of the FriendGroup records that
	 * QryFriendGroupsAction returns.
	 */
	@JSONParam(necessity = true)
	private long groupId;

	public DeleteFriendGroupAction(Context context, long groupId, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.groupId = groupId;
	}

	@Override
	protected Type getFromType() {
		// The String token must match the class's type parameter.
		return new TypeToken<String>() {
		}.getType();
	}
}
