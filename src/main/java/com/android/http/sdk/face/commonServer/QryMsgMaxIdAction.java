/*
 * Parameterless request to the common server for the latest id of each message kind, read into one
 * QryMsgMaxId object.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询各类消息的最大id
 */
public class QryMsgMaxIdAction extends CommonAbstractHttpPost<QryMsgMaxId> {


	public QryMsgMaxIdAction(Context context, ActionListener<QryMsgMaxId> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// This is a single object type, so Gson needs a JSON object here; a JSON array would not
		// parse.
		return new TypeToken<QryMsgMaxId>() {
		}.getType();
	}
}
