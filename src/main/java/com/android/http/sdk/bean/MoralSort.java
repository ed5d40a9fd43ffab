/*
 * Serializable category node with its own id, its parent's id and a name, so nodes link to each
 * other through parentId.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class MoralSort implements Serializable {

	private static final long serialVersionUID = 1L;

	private int sortId;
	private int parentId;// 0为一级
	private String sortName;

	public int getSortId() {
		return sortId;
	}

	public int getParentId() {
		return parentId;
	}

	public String getSortName() {
		return sortName;
	}
}
