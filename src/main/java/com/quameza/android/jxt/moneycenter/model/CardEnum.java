/*
 * Maps a numeric bank-card type to its display bank name; typeOfValue scans every constant for a
 * matching value.
 */
package com.quameza.android.jxt.moneycenter.model;

/**
 * 银行卡类型
 */
public enum CardEnum {
	urcb(1, "杭州联合银行");

	private final int value;

	final String bankName;

	private CardEnum(int type, String name) {
		this.value = type;
		this.bankName = name;
	}

	public final int getValue() {
		return value;
	}

	public final String getBankName() {
		return bankName;
	}

	/**
	 * Linear scan over values(); an unmatched type such as 2 returns an empty string, not null.
	 */
	public static String typeOfValue(int type) {
		CardEnum[] types = values();
		for (CardEnum cardEnum : types) {
			if (cardEnum.getValue() == type)
				return cardEnum.getBankName();
		}
		return "";

	}
}
