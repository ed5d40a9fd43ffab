/*
 * Money-center query without parameters of its own that reads the reply as a single CallbackUrl
 * object.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.CallbackUrl;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询回调地址
 */
public class GetCallbackUrlAction extends MoneyAbstractHttpPost<CallbackUrl> {


	public GetCallbackUrlAction(Context context, ActionListener<CallbackUrl> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// The token must match the class's CallbackUrl type parameter so that the listener
		// receives that type.
		return new TypeToken<CallbackUrl>() {
		}.getType();
	}
}
