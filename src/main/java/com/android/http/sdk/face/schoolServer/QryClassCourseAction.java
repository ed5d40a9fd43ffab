/*
 * School-server request that sends a required gradeId and classId and reads the reply as a single
 * QryClassCourse object.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryClassCourse;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 班级课程表
 */
public class QryClassCourseAction extends SchoolAbstractHttpPost<QryClassCourse> {

	@JSONParam(necessity = true)
	private long gradeId;
	/**
	 * Both ids are sent together; a classId alone does not make a complete request here.
	 */
	@JSONParam(necessity = true)
	private long classId;

	public QryClassCourseAction(Context context, long gradeId, long classId, ActionListener<QryClassCourse> actionListener) {
		super(context, actionListener);
		this.gradeId = gradeId;
		this.classId = classId;
	}

	@Override
	protected Type getFromType() {
		// One QryClassCourse object, not a list, so the token must match that exact type.
		return new TypeToken<QryClassCourse>() {
		}.getType();
	}
}
