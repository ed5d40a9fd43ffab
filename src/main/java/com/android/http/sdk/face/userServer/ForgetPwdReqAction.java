/*
 * Sends an account, an isRegister flag and a reqType code to ask for a verification code. Its from
 * method answers true for any result it receives, and getFromType returns null.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;
import android.text.TextUtils;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.annotations.PublicCMD;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;

import java.lang.reflect.Type;

@PublicCMD
public class ForgetPwdReqAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam(necessity = true)
	private String account;

	@JSONParam
	private String isRegister = "n";

	@JSONParam
	private int reqType =0;

	/**
	 * 忘记密码请求
	 * 
	 * @param isRegister
	 *            新用户注册
	 * @param reqType
	 *            忘记密码 注册验证码类型：0：短信 1：语音
	 * @param actionListener
	 */
	public ForgetPwdReqAction(Context context, String account, String isRegister, int reqType,
			ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		this.account = account;
		// TextUtils.isEmpty is true for both null and "", so either one keeps the default "n"; any
		// other value replaces it.
		if(!TextUtils.isEmpty(isRegister)){
			this.isRegister = isRegister;
		}
		this.reqType = reqType;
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
