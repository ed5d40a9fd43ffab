/*
 * Fetches the students and parents of one class from the user server. When qryFlag is "y", it also
 * writes the reply into the local student table under the current user id and that class.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import java.lang.reflect.Type;

/**
 * 查询班级学生及家长
 */
public class QryClassStudentAction extends UserAbstractHttpPost<ClassStudent> {

	@JSONParam(necessity = true)
	private long classId;
	@JSONParam()
	private String qryFlag;// y：缓存到本地

	public QryClassStudentAction(Context context, long classId, String qryFlag, ActionListener<ClassStudent> actionListener) {
		super(context, actionListener);
		this.classId = classId;
		this.qryFlag = qryFlag;
	}

	/**
	 * qryFlag为y时缓存到本地学生表
	 */
	@Override
	protected void SaveData(ClassStudent data) {
		// The comparison is case-sensitive and null-safe: "Y", null or any other flag skips the
		// save, and so does a null reply.
		if ("y".equals(qryFlag) && data != null) {
			studentDao.saveClassStudent(EwxCache.getUserId(), classId, data);
		}
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<ClassStudent>() {
		}.getType();
	}
}
