/*
 * Money-center request that pays an order from the balance. It sends the order id, pay password,
 * numeric order type and amount, all required, and reads a String reply.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 余额支付
 */
public class DirectPayAction extends MoneyAbstractHttpPost<String> {

	/**
	 * A String here, while GetBillItemInfoAction takes orderId as a long, so callers may need to
	 * convert between the two.
	 */
	@JSONParam(necessity = true)
	private String orderId;
	@JSONParam(necessity = true)
	private String payPassword;
	/**
	 * Same name as the optional Integer filter in QryBillItemsAction, but required and primitive
	 * here.
	 */
	@JSONParam(necessity = true)
	private int orderType;
	/**
	 * A long in fen, whereas the recharge and withdraw requests hold amounts as strings; 1999
	 * means 19.99 yuan.
	 */
	@JSONParam(necessity = true)
	private long payAmount;// 分

	public DirectPayAction(Context context, String orderId, String payPassword, int orderType, long payAmount, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.orderId = orderId;
		this.payPassword = payPassword;
		this.orderType = orderType;
		this.payAmount = payAmount;
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<String>() {
		}.getType();
	}
}
