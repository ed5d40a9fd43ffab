/*
 * Requests one page of a teacher's check-in history from the school server. The page is chosen by
 * pageNum and pageSize, and the reply is read as a list of CheckinInfo.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.CheckinInfo;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 教师打卡记录
 */
public class TeacherCheckInListAction extends SchoolAbstractHttpPost<List<CheckinInfo>> {

	@JSONParam(necessity = true)
	private int pageNum;// 页码
	@JSONParam(necessity = true)
	private int pageSize;// 页量

	/**
	 * Stores the paging values as given; nothing here checks that pageNum or pageSize is positive.
	 */
	public TeacherCheckInListAction(Context context, int pageNum, int pageSize, ActionListener<List<CheckinInfo>> actionListener) {
		super(context, actionListener);
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps CheckinInfo as the list element type.
		return new TypeToken<List<CheckinInfo>>() {
		}.getType();
	}
}
