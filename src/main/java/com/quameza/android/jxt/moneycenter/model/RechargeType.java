/*
 * Bill types with fixed integer codes from 0 (jiaofei) to 4 (withdraw), exposed through getValue.
 */
package com.quameza.android.jxt.moneycenter.model;

/**
 * 账单类型：充值
 */
public enum RechargeType {

	jiaofei(0), phone(1), shopping(2), recharge(3), withdraw(4);

	private int value;

	private RechargeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
