/*
 * Serializable product in a category: its id, name and price in cents, plus a selection flag kept
 * only on the device.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

public class CategoryProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private long productId;
	private String productName;
	private long price1;// 分
	/**
	 * Because the field is transient, serialization and Gson skip it, so every parsed product
	 * starts with false.
	 */
	private transient boolean isSelected;// 是否选中（本地）

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public long getPrice1() {
		return price1;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
