/*
 * Paged request to the common server for the group-message history, read as a list of GroupSendMsg
 * entries.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSendMsg;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 群发消息记录
 */
public class QryGroupSendMsgAction extends CommonAbstractHttpPost<List<GroupSendMsg>> {

	/**
	 * pageNum and pageSize are stored as given, with no range check.
	 */
	@JSONParam(necessity = true)
	private int pageNum;// 页码
	@JSONParam(necessity = true)
	private int pageSize;// 页量

	public QryGroupSendMsgAction(Context context, int pageNum, int pageSize, ActionListener<List<GroupSendMsg>> actionListener) {
		super(context, actionListener);
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected Type getFromType() {
		// The anonymous subclass keeps List<GroupSendMsg> available to the parser despite type
		// erasure.
		return new TypeToken<List<GroupSendMsg>>() {
		}.getType();
	}
}
