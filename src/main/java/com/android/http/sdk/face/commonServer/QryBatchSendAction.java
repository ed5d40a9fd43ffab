/*
 * Queries group-sent messages page by page. sendType, pageNum and pageSize are marked necessity =
 * true, while the query start and end times are optional Strings. The result is parsed into a List
 * of GroupSMSEty through the TypeToken in getFromType.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSMSEty;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 根据条件查询群发信息
 */

public class QryBatchSendAction extends CommonAbstractHttpPost<List<GroupSMSEty>> {
	/**
	 * 发送类型
	 */
	@JSONParam(necessity = true)
	private int sendType;
	/**
	 * 定时查询开始时间
	 */
	@JSONParam
	private String qryStartTime;
	/**
	 * 定时查询结束时间
	 */
	@JSONParam
	private String qryEndTime;
	/**
	 * 页码
	 */
	@JSONParam(necessity = true)
	private int pageNum;
	/**
	 * 页量
	 */
	@JSONParam(necessity = true)
	private int pageSize;

	/**
	 * 
	 * @param context 上下文
	 * @param sendtype 发送类型
	 * @param qryStartTime 开始时间
	 * @param qryEndTime 结束时间
	 * @param pageNum 页码
	 * @param pageSize 页量
	 * @param listener 回调
	 */
	public QryBatchSendAction(Context context, int sendtype, String qryStartTime,
			String qryEndTime, int pageNum, int pageSize,
			ActionListener<List<GroupSMSEty>> listener) {
		super(context, listener);
		// The lower-case sendtype parameter is stored in the sendType field, which is the
		// annotated name used for the request.
		this.sendType = sendtype;
		this.qryStartTime = qryStartTime;
		this.qryEndTime = qryEndTime;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected Type getFromType() {
		// The anonymous subclass keeps the generic List<GroupSMSEty> type available at runtime.
		return new TypeToken<List<GroupSMSEty>>() {
		}.getType();
	}

}
