/*
 * Money-center query without parameters of its own whose reply is a list of OrderPay entries.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.OrderPay;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询各订单类型的支付方式
 */
public class QryOrderPayTypesAction extends MoneyAbstractHttpPost<List<OrderPay>> {


	public QryOrderPayTypesAction(Context context, ActionListener<List<OrderPay>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// The token must stay equal to List<OrderPay>, the class's type parameter, or the reply
		// parses into the wrong type.
		return new TypeToken<List<OrderPay>>() {
		}.getType();
	}
}
