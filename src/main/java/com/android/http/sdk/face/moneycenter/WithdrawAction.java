/*
 * Money-center request that withdraws an amount to a card, sending the amount, card number and pay
 * password, all required, with a String reply.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 提现
 */
public class WithdrawAction extends MoneyAbstractHttpPost<String> {

	/**
	 * A String in fen, like the recharge amount; "2500" would be twenty-five yuan. DirectPayAction
	 * holds its amount as a long instead.
	 */
	@JSONParam(necessity = true)
	private String payAmount;// 分
	/**
	 * A String, so leading zeros and digit counts beyond the range of a long are kept exactly.
	 */
	@JSONParam(necessity = true)
	private String cardNumber;
	@JSONParam(necessity = true)
	private String payPassword;

	public WithdrawAction(Context context, String payAmount, String cardNumber, String payPassword, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.payAmount = payAmount;
		this.cardNumber = cardNumber;
		this.payPassword = payPassword;
	}

	@Override
	protected Type getFromType() {
		// The String token must match T.
		return new TypeToken<String>() {
		}.getType();
	}
}
