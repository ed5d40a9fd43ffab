/*
 * Serializable system message with its id, title, content and publish time as a long, read only
 * through getters.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class SysMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private long pubTime;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getPubTime() {
		return pubTime;
	}
}
