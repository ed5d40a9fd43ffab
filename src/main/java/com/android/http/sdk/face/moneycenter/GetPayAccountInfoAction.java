/*
 * Money-center query without parameters of its own that reads the reply as a single PayAccountInfo
 * object.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询钱包账户
 */
public class GetPayAccountInfoAction extends MoneyAbstractHttpPost<PayAccountInfo> {


	public GetPayAccountInfoAction(Context context, ActionListener<PayAccountInfo> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// The token must match the PayAccountInfo type parameter; a mismatch would deliver the
		// wrong type.
		return new TypeToken<PayAccountInfo>() {
		}.getType();
	}
}
