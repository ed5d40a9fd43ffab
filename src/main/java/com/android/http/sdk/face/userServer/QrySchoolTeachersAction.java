/*
 * Queries the teachers of one school, with an optional department id, and names a List of
 * TeacherEty as the reply type, using a TypeToken.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.face.userServer.bean.TeacherEty;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询所有教师信息
 */
public class QrySchoolTeachersAction extends UserAbstractHttpPost<List<TeacherEty>> {

	@JSONParam(necessity = true)
	private long schoolId;
	/**
	 * Unlike the primitive schoolId, departmentId is a boxed Long, so a caller can pass null; it
	 * is also the field not marked necessity=true.
	 */
	@JSONParam()
	private Long departmentId;

	public QrySchoolTeachersAction(Context context, long schoolId, Long departmentId,
								   ActionListener<List<TeacherEty>> actionListener) {
		super(context, actionListener);
		this.schoolId = schoolId;
		this.departmentId = departmentId;
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<List<TeacherEty>>() {
		}.getType();
	}
}
