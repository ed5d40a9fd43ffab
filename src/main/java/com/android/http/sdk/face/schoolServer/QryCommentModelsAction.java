/*
 * School-server query without parameters of its own whose reply is a plain list of strings.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 推荐评语
 */
public class QryCommentModelsAction extends SchoolAbstractHttpPost<List<String>> {


	public QryCommentModelsAction(Context context, ActionListener<List<String>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// TypeToken keeps the String element type of the list; a raw List.class cannot express it.
		return new TypeToken<List<String>>() {
		}.getType();
	}
}
