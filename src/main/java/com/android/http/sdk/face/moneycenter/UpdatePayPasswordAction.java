/*
 * Money-center request that replaces the pay password, sending the old and new values, both
 * required, and reading a String reply.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 修改支付密码
 */
public class UpdatePayPasswordAction extends MoneyAbstractHttpPost<String> {

	@JSONParam(necessity = true)
	private String oldPassword;
	/**
	 * Both strings are stored exactly as passed; nothing here compares them with each other.
	 */
	@JSONParam(necessity = true)
	private String newPassword;

	public UpdatePayPasswordAction(Context context, String oldPassword, String newPassword, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected Type getFromType() {
		// The String token must match the class's type parameter.
		return new TypeToken<String>() {
		}.getType();
	}
}
