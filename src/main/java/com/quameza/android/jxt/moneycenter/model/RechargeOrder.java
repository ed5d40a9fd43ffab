/*
 * Serializable holder for an order returned by a recharge request: an id, title, body and integer
 * order type, each set and read through plain accessors.
 */
package com.quameza.android.jxt.moneycenter.model;

import java.io.Serializable;

/**
 * 充值返回的订单
 */
public class RechargeOrder implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 3337856506592413744L;

	private long orderId;

	private String orderTitle;

	private String orderBody;

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setOrderBody(String orderBody) {
		this.orderBody = orderBody;
	}

	public long getOrderId() {
		return orderId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public String getOrderBody() {
		return orderBody;
	}

	/**
	 * 账单类型
	 */
	private int orderType;

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

}
