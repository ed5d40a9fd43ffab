/*
 * Describes a school-server request for one grade and class on one day, given as a yyyy-MM-dd
 * string. The reply is read as a single NoNomalCheckin. The constructor only stores the three
 * values.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.NoNomalCheckin;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 某日未打卡及异常学生
 */
public class QryNoNomalCheckinAction extends SchoolAbstractHttpPost<NoNomalCheckin> {

	@JSONParam(necessity = true)
	private long gradeId;
	@JSONParam(necessity = true)
	private long classId;
	@JSONParam(necessity = true)
	private String date;// yyyy-MM-dd

	public QryNoNomalCheckinAction(Context context, long gradeId, long classId, String date, ActionListener<NoNomalCheckin> actionListener) {
		super(context, actionListener);
		this.gradeId = gradeId;
		this.classId = classId;
		this.date = date;
	}

	@Override
	protected Type getFromType() {
		// The empty anonymous body creates a Gson TypeToken subclass, which is how Gson captures a
		// type. Here the type is not generic, so it resolves to plain NoNomalCheckin.
		return new TypeToken<NoNomalCheckin>() {
		}.getType();
	}
}
