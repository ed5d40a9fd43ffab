/*
 * Friend-server request that sets a friend's remark, sending a friendId and the remark text, both
 * required, with a String reply.
 */
package com.android.http.sdk.face.friendServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.base.FriendAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 修改好友备注
 */
public class UpdateFriendRemarkAction extends FriendAbstractHttpPost<String> {

	@JSONParam(necessity = true)
	private long friendId;
	/**
	 * Required here, whereas AddFriendAction marks the same field as optional; a caller moving
	 * code between the two must supply a value.
	 */
	@JSONParam(necessity = true)
	private String remark;// 备注

	public UpdateFriendRemarkAction(Context context, long friendId, String remark, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.friendId = friendId;
		this.remark = remark;
	}

	@Override
	protected Type getFromType() {
		// The String token must match T.
		return new TypeToken<String>() {
		}.getType();
	}
}
