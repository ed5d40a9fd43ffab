/*
 * Requests one month of check-in statistics for a class, named by gradeId and classId, from the
 * school server. The reply is read as a list of TeacherCheckin.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.TeacherCheckin;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 班级考勤月统计
 */
public class QryTeacherCheckinAction extends SchoolAbstractHttpPost<List<TeacherCheckin>> {

	@JSONParam(necessity = true)
	private long gradeId;
	@JSONParam(necessity = true)
	private long classId;
	@JSONParam(necessity = true)
	private String month;// yyyy-MM

	/**
	 * Stores the values as given; nothing here checks that month really has the yyyy-MM form.
	 */
	public QryTeacherCheckinAction(Context context, long gradeId, long classId, String month, ActionListener<List<TeacherCheckin>> actionListener) {
		super(context, actionListener);
		this.gradeId = gradeId;
		this.classId = classId;
		this.month = month;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps the element type TeacherCheckin for Gson.
		return new TypeToken<List<TeacherCheckin>>() {
		}.getType();
	}
}
