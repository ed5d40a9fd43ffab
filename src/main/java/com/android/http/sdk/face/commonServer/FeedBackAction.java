/*
 * Feedback request to the common server that holds a type, a text and a contact field, and reports
 * plain true on success.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;

import java.lang.reflect.Type;

/**
 * 意见反馈
 */
public class FeedBackAction extends CommonAbstractHttpPost<Boolean> {

	@JSONParam(necessity = true)
	private int type;// 反馈类型
	@JSONParam(necessity = true)
	private String content;// 内容
	/**
	 * Unlike type and content, this field is not marked necessity = true.
	 */
	@JSONParam()
	private String contact;// 联系方式

	public FeedBackAction(Context context, int type, String content, String contact, ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		this.type = type;
		this.content = content;
		this.contact = contact;
	}

	@Override
	protected Boolean from(Object result) throws Exception {
		// The reply's content is ignored; any result that reaches this method becomes true.
		return true;
	}

	@Override
	protected Type getFromType() {
		// No type is given because from never converts the reply.
		return null;
	}
}
