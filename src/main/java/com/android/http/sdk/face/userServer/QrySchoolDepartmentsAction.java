/*
 * Queries the departments of one school and names a List of DepartmentEty as the reply type, using
 * a TypeToken so the element type is kept. schoolId is marked necessity=true and qryFlag is not;
 * the meaning of qryFlag's values is not defined here.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询所有部门
 */
public class QrySchoolDepartmentsAction extends UserAbstractHttpPost<List<DepartmentEty>> {

	@JSONParam(necessity = true)
	private long schoolId;
	@JSONParam()
	private int qryFlag;

	public QrySchoolDepartmentsAction(Context context, long schoolId, int qryFlag,
			ActionListener<List<DepartmentEty>> actionListener) {
		super(context, actionListener);
		this.schoolId = schoolId;
		this.qryFlag = qryFlag;
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<List<DepartmentEty>>() {
		}.getType();
	}
}
