/*
 * Paged money-center query for BillItem lists, with optional orderType and orderStatus filters and
 * a required page number and size.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 订单列表
 */
public class QryBillItemsAction extends MoneyAbstractHttpPost<List<BillItem>> {

	/**
	 * A boxed Integer rather than an int, so the caller can pass null; a primitive would always
	 * hold a number, at least 0.
	 */
	@JSONParam()
	private Integer orderType;// 订单类型，null为全部
	/**
	 * Unlike orderType, the filter is a String, so a caller may pass either null or an empty
	 * string.
	 */
	@JSONParam()
	private String orderStatus;// 订单状态，空为全部
	/**
	 * Page and size are primitives; for example, pageNum 2 with pageSize 20 describes the second
	 * block of twenty.
	 */
	@JSONParam(necessity = true)
	private int pageNum;// 页码
	@JSONParam(necessity = true)
	private int pageSize;// 页量

	public QryBillItemsAction(Context context, Integer orderType, String orderStatus, int pageNum, int pageSize, ActionListener<List<BillItem>> actionListener) {
		super(context, actionListener);
		this.orderType = orderType;
		this.orderStatus = orderStatus;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected Type getFromType() {
		// TypeToken keeps the BillItem element type that erasure would drop from a raw List.
		return new TypeToken<List<BillItem>>() {
		}.getType();
	}
}
