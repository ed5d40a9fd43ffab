/*
 * Serializable payment options for an order: the order type and a string of allowed pay type
 * codes.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

public class OrderPay implements Serializable {

	private static final long serialVersionUID = 1L;

	private int orderType;
	private String payTypes;// 0余额 1支付宝 2微信 3银行卡

	public int getOrderType() {
		return orderType;
	}

	public String getPayTypes() {
		return payTypes;
	}
}
