/*
 * Sends edits to a teacher profile to the user server. String fields left null, and the two int
 * inputs passed as -1, are left unset. Any handled reply reports true.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;

import java.lang.reflect.Type;

/**
 * 修改教师资料，null或-1的项不修改
 */
public class UpdateTeacherUserInfoAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam()
	private String name;// 姓名
	@JSONParam()
	private String sex;// 性别
	@JSONParam()
	private String phone;// 联系电话
	@JSONParam()
	private String email;// 邮箱
	/**
	 * Boxed Integer so "no value" can be null; a primitive int would always hold some number.
	 */
	@JSONParam()
	private Integer age;// 年龄
	@JSONParam()
	private String homeAddress;// 住址
	@JSONParam()
	private String signature;// 签名
	@JSONParam()
	private Integer isShowPhone;// 是否公开电话

	public UpdateTeacherUserInfoAction(Context context, String name, String sex, String phone, String email, int age, String homeAddress, String signature, int isShowPhone, ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		this.name = name;
		this.sex = sex;
		this.phone = phone;
		this.email = email;
		// A value of -1 leaves the field null, while any other value is kept. For example, age -1
		// stays null and age 35 becomes 35; isShowPhone follows the same rule.
		if (age != -1) {
			this.age = age;
		}
		this.homeAddress = homeAddress;
		this.signature = signature;
		if (isShowPhone != -1) {
			this.isShowPhone = isShowPhone;
		}
	}

	@Override
	protected Boolean from(Object result) throws Exception {
		return true;
	}

	@Override
	protected Type getFromType() {
		return null;
	}
}
