/*
 * Friend-server request that sends a target groupId and a list of friend ids, both required, and
 * reads a String reply.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 移动好友到分组
 */
public class MoveFriendToGroupAction extends FriendAbstractHttpPost<String> {

	@JSONParam(necessity = true)
	private long groupId;
	/**
	 * Unlike in CreateFriendGroupAction, the id list here carries necessity = true. It is stored
	 * unparsed, for example "7,8,9", exactly as the caller passes it.
	 */
	@JSONParam(necessity = true)
	private String friendIds;// 逗号分隔

	public MoveFriendToGroupAction(Context context, long groupId, String friendIds, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.groupId = groupId;
		this.friendIds = friendIds;
	}

	@Override
	protected Type getFromType() {
		// The token must equal the String type parameter.
		return new TypeToken<String>() {
		}.getType();
	}
}
