/*
 * Base for the school-server actions. It passes context and listener straight up and points
 * getServerUrl at SharedStatic.school_url.
 */
package com.android.http.sdk.face.schoolServer.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class SchoolAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public SchoolAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The static field is read each time this runs, not captured at construction.
		return SharedStatic.school_url;
	}
}
