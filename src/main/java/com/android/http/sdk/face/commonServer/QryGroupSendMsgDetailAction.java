/*
 * Request to the common server for the recipients of one group-sent message, chosen by msgId and
 * read as QryGroupSendMsgDetail.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryGroupSendMsgDetail;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 群发消息接收人
 */
public class QryGroupSendMsgDetailAction extends CommonAbstractHttpPost<QryGroupSendMsgDetail> {

	@JSONParam(necessity = true)
	private long msgId;

	public QryGroupSendMsgDetailAction(Context context, long msgId, ActionListener<QryGroupSendMsgDetail> actionListener) {
		super(context, actionListener);
		this.msgId = msgId;
	}

	@Override
	protected Type getFromType() {
		// The reply is read as an object that holds a groupSendMsgDetails string list, not as a
		// bare list.
		return new TypeToken<QryGroupSendMsgDetail>() {
		}.getType();
	}
}
