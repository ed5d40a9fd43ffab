/*
 * Money-center request that sends a single amount and reads the reply back as a RechargeOrder
 * object.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;

import java.lang.reflect.Type;

/**
 * 余额充值下单
 */
public class CreateAccountRechargeOrderAction extends MoneyAbstractHttpPost<RechargeOrder> {

	/**
	 * Held as a String rather than a number, so a value such as "1000" (ten yuan in fen) is stored
	 * exactly as the caller formats it; nothing here parses it.
	 */
	@JSONParam(necessity = true)
	private String amount;// 分

	public CreateAccountRechargeOrderAction(Context context, String amount, ActionListener<RechargeOrder> actionListener) {
		super(context, actionListener);
		this.amount = amount;
	}

	@Override
	protected Type getFromType() {
		// The RechargeOrder token must match the class's type parameter so that the listener
		// receives that type.
		return new TypeToken<RechargeOrder>() {
		}.getType();
	}
}
