/*
 * Serializable homework record: course, grade and class names, text, creation and due times, and
 * the attachment flag and image list.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class HomeWork implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String courseName;
	private String gradeName;
	private String className;
	private String content;
	/**
	 * The field is spelled createtime, all lowercase, unlike overTime; Gson matches JSON keys to
	 * field names exactly.
	 */
	private long createtime;
	private long overTime;
	/**
	 * The flag is a String, not a boolean, so compare it as text; attachUrls must be split on
	 * commas to get each image.
	 */
	private String hasAttach;// y/n
	private String attachUrls;// 逗号分隔的图片地址

	public long getId() {
		return id;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public long getOverTime() {
		return overTime;
	}

	public String getHasAttach() {
		return hasAttach;
	}

	public String getAttachUrls() {
		return attachUrls;
	}
}
