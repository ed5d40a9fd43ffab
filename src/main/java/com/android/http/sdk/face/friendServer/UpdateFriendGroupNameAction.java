/*
 * Friend-server request that renames a group by sending its groupId and the new name, both
 * required, and reads a String reply.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 修改分组名
 */
public class UpdateFriendGroupNameAction extends FriendAbstractHttpPost<String> {

	@JSONParam(necessity = true)
	private long groupId;
	/**
	 * Carries necessity = true, matching CreateFriendGroupAction, where the name is also required.
	 */
	@JSONParam(necessity = true)
	private String groupName;

	public UpdateFriendGroupNameAction(Context context, long groupId, String groupName, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	protected Type getFromType() {
		// The token must equal the class's String type parameter; the reply parses through it.
		return new TypeToken<String>() {
		}.getType();
	}
}
