/*
 * Asks for the score information of one exam, identified by examId, which is marked
 * necessity=true. getFromType names ExamScoreInfo as the type the reply is read into.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ExamScoreInfo;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取考试成绩信息
 * 
 */
public class GetExamScoreInfoAction extends SchoolAbstractHttpPost<ExamScoreInfo> {

	/**
	 * 获取考试成绩信息
	 * 
	 * @param actionListener
	 */
	public GetExamScoreInfoAction(Context context, long examId,ActionListener<ExamScoreInfo> actionListener) {
		super(context, actionListener);
		// examId is a primitive long, so it can never be null.
		this.examId = examId;
	}

	@JSONParam(necessity=true)
	private long examId;

	@Override
	protected Type getFromType() {
		return new TypeToken<ExamScoreInfo>() {
		}.getType();
	}

}
