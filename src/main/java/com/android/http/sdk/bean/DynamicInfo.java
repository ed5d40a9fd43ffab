/*
 * Serializable campus news item: its id, publish time and a JSON string of sub-entries, plus a
 * list adapter attached on the device.
 */
package com.android.http.sdk.bean;

import com.quameza.android.jxt.dynamic.adapter.DynamicAdapter;

import java.io.Serializable;

public class DynamicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long pubTime;
	private String data;// DynamicSub数组的JSON
	/**
	 * Because the field is transient, both Java serialization and Gson skip it, so after
	 * deserializing it is null until setSubAdapter is called again.
	 */
	private transient DynamicAdapter.SubViewAdapter subAdapter;// 列表用（本地）

	public long getId() {
		return id;
	}

	public long getPubTime() {
		return pubTime;
	}

	public String getData() {
		return data;
	}

	public DynamicAdapter.SubViewAdapter getSubAdapter() {
		return subAdapter;
	}

	public void setSubAdapter(DynamicAdapter.SubViewAdapter subAdapter) {
		this.subAdapter = subAdapter;
	}
}
