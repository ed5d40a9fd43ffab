/*
 * Updates a parent's profile: nickname, sex, SMS phone, home address, work place and contact
 * phone. Only smsPhone is marked necessity=true. from returns true for any result and getFromType
 * returns null, so the listener learns only that the call reached from.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;

import java.lang.reflect.Type;

public class UpdateParentUserInfoAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam()
	private String nickName;
	@JSONParam()
	private String sex;// 性别
	@JSONParam(necessity = true)
	private String smsPhone;// 手机号码
	@JSONParam()
	private String homeAddress;// 现住址
	@JSONParam()
	private String workStation;//工作单位
	@JSONParam()
	private String phone;//联系电话

	public UpdateParentUserInfoAction(Context context, String nickName, String sex,
									  String smsPhone, String homeAddress, String workStation, String phone,
									  ActionListener<Boolean> actionListener) {
		super(context, actionListener);

		// All six values are copied as given, including null; no defaults are applied.
		this.nickName = nickName;
		this.sex = sex;
		this.smsPhone = smsPhone;
		this.homeAddress = homeAddress;
		this.workStation = workStation;
		this.phone = phone;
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
