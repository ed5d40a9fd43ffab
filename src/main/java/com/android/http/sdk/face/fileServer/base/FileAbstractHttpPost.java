/*
 * Base class for requests sent to the file server. It overrides the inherited getServerUrl hook so
 * that every subclass uses the address held in SharedStatic.file_url.
 */
package com.android.http.sdk.face.fileServer.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class FileAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public FileAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The static field is read on each call rather than cached, so the value current at that
		// moment is what gets returned.
		return SharedStatic.file_url;
	}
}
