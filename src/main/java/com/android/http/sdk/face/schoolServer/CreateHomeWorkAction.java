/*
 * Posts a homework assignment for a grade and class, with its text, optional attachment ids and a
 * deadline, and names Long as the reply type. Only courseId and attachUrls lack necessity=true;
 * several attachment ids share one comma-separated String.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * 发作业
 */
public class CreateHomeWorkAction extends SchoolAbstractHttpPost<Long>{



	/**
	 * 发作业
	 * @param actionListener
	 */
	public CreateHomeWorkAction(Context context, long gradeId, long classId, long courseId, String content,
								 String attachUrls, long overTime, ActionListener<Long> actionListener){
		super(context, actionListener);
		this.gradeId = gradeId;
		this.classId = classId;
		// A courseId of 0 is not copied, so the field keeps its default.
		if(courseId != 0){
			this.courseId = courseId;
		}
		this.content = content;
		this.attachUrls = attachUrls;
		this.overTime = overTime;

	}

	@JSONParam(necessity=true)
	private long gradeId;
	@JSONParam(necessity=true)
	private long classId;
	@JSONParam
	private long courseId;//课程Id
	@JSONParam(necessity=true)
	private String content; //内容
	@JSONParam()
	private String attachUrls;//文件ID,多个以逗号分隔
	@JSONParam(necessity=true)
	private long overTime;//作业截止时间

	@Override
	protected Type getFromType() {
		return new TypeToken<Long>() {}.getType();
	}
	
}
