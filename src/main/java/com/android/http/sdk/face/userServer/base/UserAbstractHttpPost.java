/*
 * Base for the user-server actions. It passes context and listener straight up and points
 * getServerUrl at SharedStatic.user_url.
 */
package com.android.http.sdk.face.userServer.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class UserAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public UserAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The static field is read each time this runs, not captured at construction.
		return SharedStatic.user_url;
	}
}
