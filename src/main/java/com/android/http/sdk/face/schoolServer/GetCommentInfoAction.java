/*
 * School-server request that fetches one Comment by its required commentId.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Comment;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 点评详情
 */
public class GetCommentInfoAction extends SchoolAbstractHttpPost<Comment> {

	/**
	 * A primitive long, always set by the constructor.
	 */
	@JSONParam(necessity = true)
	private long commentId;

	public GetCommentInfoAction(Context context, long commentId, ActionListener<Comment> actionListener) {
		super(context, actionListener);
		this.commentId = commentId;
	}

	@Override
	protected Type getFromType() {
		// A single Comment, whereas QryCommentsAction reads the same bean inside a List; the token
		// must match T.
		return new TypeToken<Comment>() {
		}.getType();
	}
}
