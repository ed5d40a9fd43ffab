/*
 * Changes the login password on the user server by sending MD5 hex digests of the old and new
 * passwords. Once a reply is handled, it reports true.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.util.MD5;

import java.lang.reflect.Type;

/**
 * 修改登录密码
 */
public class UpdatePwdAction extends UserAbstractHttpPost<Boolean> {

	@JSONParam(necessity = true)
	private String oldPwd;// md5
	@JSONParam(necessity = true)
	private String newPwd;// md5

	public UpdatePwdAction(Context context, String oldPwd, String newPwd, ActionListener<Boolean> actionListener) {
		super(context, actionListener);
		try {
			// Callers pass clear text; both values are hashed here into 32-character lowercase
			// hex.
			this.oldPwd = MD5.md5(oldPwd);
			this.newPwd = MD5.md5(newPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Boolean from(Object result) throws Exception {
		// The reply body is not examined; reaching this point is treated as success.
		return true;
	}

	@Override
	protected Type getFromType() {
		return null;
	}
}
