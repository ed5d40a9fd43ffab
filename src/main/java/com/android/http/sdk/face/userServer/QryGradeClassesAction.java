/*
 * Asks the user server for a school's grades. Each reply element is a GradeClass holding a grade
 * name and its list of ClassBean entries.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.face.userServer.bean.GradeClass;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询学校年级班级
 */
public class QryGradeClassesAction extends UserAbstractHttpPost<List<GradeClass>> {

	@JSONParam(necessity = true)
	private long schoolId;

	public QryGradeClassesAction(Context context, long schoolId, ActionListener<List<GradeClass>> actionListener) {
		super(context, actionListener);
		this.schoolId = schoolId;
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps GradeClass as the list element type for Gson.
		return new TypeToken<List<GradeClass>>() {
		}.getType();
	}
}
