/*
 * Parameterless request to the common server whose reply is read as a Version that describes an
 * available update.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Version;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询新版本，无更新时为空
 */
public class QryNewVersionAction extends CommonAbstractHttpPost<Version> {


	/**
	 * The action holds no request fields of its own; only the context and listener go to the base
	 * class.
	 */
	public QryNewVersionAction(Context context, ActionListener<Version> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<Version>() {
		}.getType();
	}
}
