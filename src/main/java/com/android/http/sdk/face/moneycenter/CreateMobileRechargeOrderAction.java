/*
 * Money-center request that places a phone top-up order from a phone number, product id, price and
 * two optional text fields, returning a RechargeOrder.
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
 * 话费充值下单
 */
public class CreateMobileRechargeOrderAction extends MoneyAbstractHttpPost<RechargeOrder> {

	/**
	 * Held as a long, so leading zeros or a plus sign cannot be kept; an 11-digit number fits well
	 * within the long range.
	 */
	@JSONParam(necessity = true)
	private long phone;// 手机号
	@JSONParam(necessity = true)
	private long productId;
	/**
	 * A String in fen, like the amount in CreateAccountRechargeOrderAction; "5000" would be fifty
	 * yuan.
	 */
	@JSONParam(necessity = true)
	private String price;// 分
	/**
	 * productName and desc lack necessity = true and may be null; the first three fields are all
	 * marked required.
	 */
	@JSONParam()
	private String productName;
	@JSONParam()
	private String desc;

	public CreateMobileRechargeOrderAction(Context context, long phone, long productId, String price, String productName, String desc, ActionListener<RechargeOrder> actionListener) {
		super(context, actionListener);
		this.phone = phone;
		this.productId = productId;
		this.price = price;
		this.productName = productName;
		this.desc = desc;
	}

	@Override
	protected Type getFromType() {
		// Same RechargeOrder token as the account top-up request, so both replies share one model.
		return new TypeToken<RechargeOrder>() {
		}.getType();
	}
}
