/*
 * School-server request that fetches one HomeWork by its required homeworkId.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.HomeWork;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 作业详情
 */
public class GetHomeWorkInfoAction extends SchoolAbstractHttpPost<HomeWork> {

	/**
	 * A primitive long that the constructor always assigns.
	 */
	@JSONParam(necessity = true)
	private long homeworkId;

	public GetHomeWorkInfoAction(Context context, long homeworkId, ActionListener<HomeWork> actionListener) {
		super(context, actionListener);
		this.homeworkId = homeworkId;
	}

	@Override
	protected Type getFromType() {
		// A single HomeWork, whereas QryHomeWorksAction reads a List of the same bean; keep the
		// token equal to the class's type parameter.
		return new TypeToken<HomeWork>() {
		}.getType();
	}
}
