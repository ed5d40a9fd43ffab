/*
 * Money-center request that fetches one BillItem by its required orderId.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 订单详情
 */
public class GetBillItemInfoAction extends MoneyAbstractHttpPost<BillItem> {

	/**
	 * A primitive long here, while DirectPayAction holds its orderId as a String, so the two do
	 * not share a type.
	 */
	@JSONParam(necessity = true)
	private long orderId;

	public GetBillItemInfoAction(Context context, long orderId, ActionListener<BillItem> actionListener) {
		super(context, actionListener);
		this.orderId = orderId;
	}

	@Override
	protected Type getFromType() {
		// A single BillItem, not a list; QryBillItemsAction uses the same bean inside a List.
		return new TypeToken<BillItem>() {
		}.getType();
	}
}
