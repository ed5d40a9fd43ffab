/*
 * Parameterless request to the common server for the start-page image, read as one StartPage
 * object rather than a list.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.StartPage;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询启动页
 */
public class QryStartPagesAction extends CommonAbstractHttpPost<StartPage> {


	/**
	 * The action holds no request fields; the context and listener go straight to the base class.
	 */
	public QryStartPagesAction(Context context, ActionListener<StartPage> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<StartPage>() {
		}.getType();
	}
}
