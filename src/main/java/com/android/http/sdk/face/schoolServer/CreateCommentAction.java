/*
 * Publishes a teacher's comment for a grade and class, aimed either at chosen students or at the
 * whole class, and names Long as the reply type. The int codes in type, tag and scope select the
 * kind of comment, as the field notes describe.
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
 * 发表评语
 */
public class CreateCommentAction extends SchoolAbstractHttpPost<Long>{



	/**
	 * 发表评语
	 * @param actionListener
	 */
	public CreateCommentAction(Context context, long gradeId, long classId, int courseId, int type, String content,
							   int tag, int scope, String studentIds, ActionListener<Long> actionListener){
		super(context, actionListener);
		this.gradeId = gradeId;
		this.classId = classId;
		this.courseId = courseId;
		this.type = type;
		this.content = content;
		this.tag = tag;
		this.studentIds = studentIds;
		this.scope = scope;
		
	}

	@JSONParam(necessity=true)
	private long gradeId;
	@JSONParam(necessity=true)
	private long classId;
	@JSONParam(necessity=true)
	private int courseId;  // 课程ID( 班级点评: type = 1 ,courseId=0)
	@JSONParam(necessity=true)
	private int type;	//点评类型:0 个人点评 1 班级点评
	@JSONParam(necessity=true)
	private String content; //内容
	@JSONParam(necessity=true)
	private int tag; //点评方式：0语音 1 文字
	@JSONParam(necessity=true)
	private int scope;//个人点评: scope=0 ,选择好评差评 scope=1 ，用户输入个人评语
	/**
	 * This is the one field not marked necessity=true, and it is a single comma-joined String, not
	 * a list.
	 */
	@JSONParam
	private String studentIds;//学生Id列表，如“1,2,3”

	@Override
	protected Type getFromType() {
		return new TypeToken<Long>() {}.getType();
	}
	
}
