/*
 * Click-triggered categories with fixed numeric codes 1 to 3, read through getValue.
 */
package com.quameza.android.jxt.moneycenter.model;

/**
 * 点击触发的类别 ：1 缴费，2 话费，3 手表
 */
public enum CategorieType {

	jiaofei(1), phone(2), watch(3);

	private int value;

	private CategorieType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
