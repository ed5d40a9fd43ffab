/*
 * Friend-server request that sends a new group's name and an optional friend-id list, and expects
 * a Long reply.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 新建分组
 */
public class CreateFriendGroupAction extends FriendAbstractHttpPost<Long> {

	@JSONParam(necessity = true)
	private String groupName;
	/**
	 * The ids arrive already joined into one string, such as "12,34". They are neither split nor
	 * checked here, and only groupName carries necessity = true.
	 */
	@JSONParam()
	private String friendIds;// 逗号分隔

	public CreateFriendGroupAction(Context context, String groupName, String friendIds, ActionListener<Long> actionListener) {
		super(context, actionListener);
		this.groupName = groupName;
		this.friendIds = friendIds;
	}

	@Override
	protected Type getFromType() {
		// The Long token must match the class's type parameter so that the reply parses into the
		// value handed to the listener.
		return new TypeToken<Long>() {
		}.getType();
	}
}
