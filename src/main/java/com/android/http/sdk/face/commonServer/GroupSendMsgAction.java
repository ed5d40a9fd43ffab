/*
 * Builds a group-message send request: the constructor stores recipients, class, content and
 * scheduling options in JSONParam-annotated fields. The listener gets a String result, and
 * getFromType supplies that type. The base class receives the context and listener first, so it is
 * set up before the fields are filled.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 消息群发
 */
public class GroupSendMsgAction extends CommonAbstractHttpPost<String>
{
	@JSONParam(necessity = true)
	private String toUserIds;
	@JSONParam(necessity = true)
	private String toUserNames;
	@JSONParam(necessity = true)
	private String className;
	@JSONParam(necessity = true)
	private long classId;
	@JSONParam(necessity = true)
	private int contentType;
	@JSONParam(necessity = true)
	private String content;
	@JSONParam(necessity = true)
	private String isWholeClass;
	@JSONParam(necessity = true)
	private String isSchedule;
	/**
	 * Primitive long and int here, unlike a nullable Long, so these optional fields never hold
	 * null and always carry a number.
	 */
	@JSONParam
	private long sendTime;
	@JSONParam
	private int userType;
	
	public GroupSendMsgAction(Context context, String toUserIds, String toUserNames, 
			String className, long classId, int contentType, String content, String isWholeClass, String isSchedule, long sendTime
			, int userType,ActionListener<String> listener) {
		super(context, listener);
		this.toUserIds = toUserIds;
		this.toUserNames = toUserNames;
		this.className = className;
		this.classId = classId;
		this.contentType = contentType;
		this.content = content;
		this.isWholeClass = isWholeClass;
		this.isSchedule = isSchedule;
		this.sendTime = sendTime;
		this.userType = userType;
	}

	/**
	 * The Gson TypeToken captures the String result type for parsing the response.
	 */
	@Override
	protected Type getFromType() {
		return new TypeToken<String>() {
		}.getType();
	}

}
