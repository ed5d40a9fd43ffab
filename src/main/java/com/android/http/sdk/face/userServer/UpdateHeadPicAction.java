/*
 * Sends a new avatar address to the user server; headImg is required. Any reply that reaches from
 * is reported as true.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;

import java.lang.reflect.Type;

/**
 * 修改头像
 */
public class UpdateHeadPicAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam(necessity = true)
	private String headImg;// 头像地址

	public UpdateHeadPicAction(Context context, String headImg, ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		this.headImg = headImg;
	}

	/**
	 * The reply content is ignored, so getFromType returns null.
	 */
	@Override
	protected Boolean from(Object result) throws Exception {
		return true;
	}

	@Override
	protected Type getFromType() {
		return null;
	}
}
