package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 群组发布信息
 */

public class BatchSendAction extends CommonAbstractHttpPost<String> {
	/**
	 * 发送类型
	 */
	@JSONParam(necessity = true)
	private int sendType;
	/**
	 * 接受对象类型
	 */
	@JSONParam(necessity = true)
	private int objType;
	/**
	 * 接受对象
	 */
	@JSONParam
	private String toObjIds;
	/**
	 * 内容
	 */
	@JSONParam(necessity = true)
	private String content;
	/**
	 * 是否定时
	 */
	@JSONParam(necessity = true)
	private String isSchedule;
	/**
	 * 定时发送时间
	 */
	@JSONParam
	private Long sendTime;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param sendType
	 *            发送类型
	 * @param objType
	 *            接受对象类型
	 * @param toObjIds
	 *            接受对象
	 * @param content
	 *            内容
	 * @param isSchedule
	 *            是否定时
	 * @param sendTime
	 *            定时发送时间
	 * @param listener
	 *            回调
	 */
	public BatchSendAction(Context context, int sendType, int objType,
			String toObjIds, String content, String isSchedule, Long sendTime,
			ActionListener<String> listener) {
		// The base constructor runs before the fields below are assigned, so it sees only their
		// defaults.
		super(context, listener);
		this.sendType = sendType;
		this.objType = objType;
		this.toObjIds = toObjIds;
		this.content = content;
		this.isSchedule = isSchedule;
		// sendTime is a boxed Long and not required, so it stays null unless the caller passes a
		// time.
		this.sendTime = sendTime;
	}

	@Override
	protected Type getFromType() {
		// The response body is read as a plain String.
		return new TypeToken<String>() {
		}.getType();
	}
}
