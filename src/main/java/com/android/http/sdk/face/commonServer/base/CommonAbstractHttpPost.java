/*
 * Base class for actions sent to the common server: it fixes the target address and leaves the
 * reply type to each subclass.
 */
package com.android.http.sdk.face.commonServer.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class CommonAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public CommonAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// Every action under commonServer gets its address from this method.
		return SharedStatic.common_url;
	}
}
