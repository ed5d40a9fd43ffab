/*
 * Base class for requests sent to the friend server. It overrides the inherited getServerUrl hook
 * so every subclass uses SharedStatic.friend_url.
 */
package com.android.http.sdk.face.friendServer.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class FriendAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public FriendAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The field is read on each call, not captured when the object is constructed.
		return SharedStatic.friend_url;
	}
}
