/*
 * Money-center query without parameters of its own whose reply is read as a list of
 * SystemProperties entries rather than a single object.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.SystemProperties;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询系统参数（手续费等）
 */
public class QrySystemPropertiesAction extends MoneyAbstractHttpPost<List<SystemProperties>> {


	public QrySystemPropertiesAction(Context context, ActionListener<List<SystemProperties>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// TypeToken keeps the SystemProperties element type; a raw List would lose it to erasure.
		return new TypeToken<List<SystemProperties>>() {
		}.getType();
	}
}
