/*
 * Maps bill state codes to display names. typeOfValue searches the values in order and returns the
 * name for a matching code, or "" for a code with no match, such as 3.
 */
package com.quameza.android.jxt.moneycenter.model;

/**
 * 账单状态：0 待付款，1 已付款，7 付款失败
 */
public enum OrderState {

	unpaid(0, "待付款"), paid(1, "已付款"), paidfail(7, "付款失败");

	private int type;

	private String name;

	private OrderState(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public static String typeOfValue(int type) {
		for (OrderState state : values()) {
			if (state.getType() == type)
				return state.name;
		}
		return "";
	}
}
