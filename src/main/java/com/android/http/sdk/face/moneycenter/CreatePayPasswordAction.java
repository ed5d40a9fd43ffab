/*
 * Money-center request that sends a new pay password, required, and reads a String reply.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 设置支付密码
 */
public class CreatePayPasswordAction extends MoneyAbstractHttpPost<String> {

	/**
	 * The constructor stores the string exactly as passed, with no transformation in this class.
	 */
	@JSONParam(necessity = true)
	private String payPassword;

	public CreatePayPasswordAction(Context context, String payPassword, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.payPassword = payPassword;
	}

	@Override
	protected Type getFromType() {
		// The String token must match the class's type parameter.
		return new TypeToken<String>() {
		}.getType();
	}
}
