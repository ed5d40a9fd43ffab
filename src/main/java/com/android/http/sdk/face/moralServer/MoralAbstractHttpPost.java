/*
 * Base class for the moral-server posts: it supplies the server address and leaves request fields
 * and the result type to each subclass.
 */
package com.android.http.sdk.face.moralServer;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class MoralAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public MoralAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The static field is read each time this method is called, so it returns the current
		// value, not one captured at construction.
		return SharedStatic.ecard_url;
	}
}
