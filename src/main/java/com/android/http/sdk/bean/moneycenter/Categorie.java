/*
 * Serializable payment category with an id, a name and an int type that selects the product kind.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

public class Categorie implements Serializable {

	private static final long serialVersionUID = 1L;

	private long categoryId;
	private String name;
	private int type;// 1缴费 2话费 3手表

	public long getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
