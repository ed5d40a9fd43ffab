/*
 * Requests check-in records for one month, given as a yyyy-MM string, from the school server. The
 * reply is read as a list of StudentCheckin.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.StudentCheckin;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 学生考勤记录
 */
public class QryStudentCheckinAction extends SchoolAbstractHttpPost<List<StudentCheckin>> {

	@JSONParam(necessity = true)
	private String month;// yyyy-MM

	public QryStudentCheckinAction(Context context, String month, ActionListener<List<StudentCheckin>> actionListener) {
		super(context, actionListener);
		this.month = month;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps List<StudentCheckin> intact despite erasure.
		return new TypeToken<List<StudentCheckin>>() {
		}.getType();
	}
}
