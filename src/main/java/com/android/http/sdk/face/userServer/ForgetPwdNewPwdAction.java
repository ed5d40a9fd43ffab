/*
 * Sends an account and a new password to the user server for the forgotten-password flow. The
 * password is hashed before it is stored in the field, and any handled reply is reported as true.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.annotations.PublicCMD;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.util.MD5;

import java.lang.reflect.Type;

/**
 * 忘记密码：设置新密码
 */
@PublicCMD
public class ForgetPwdNewPwdAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam(necessity = true)
	private String account;
	@JSONParam(necessity = true)
	private String pwd;// md5

	public ForgetPwdNewPwdAction(Context context, String account, String pwd, ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		this.account = account;
		try {
			// Callers pass clear text, which is replaced here by its 32-character lowercase hex
			// MD5.
			this.pwd = MD5.md5(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Boolean from(Object result) throws Exception {
		// The reply content is ignored, which is why getFromType can return null.
		return true;
	}

	@Override
	protected Type getFromType() {
		return null;
	}
}
