/*
 * Serializable record of one teacher comment: grade and class, text, creation time, an award tag,
 * a scope and the student names it covers.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String gradeName;
	private String className;
	private String content;
	private long createTime;
	private int tag;// 1金 2银 3铜
	private int scope;// 1单个 2多个 3全班
	private String studentName;
	/**
	 * The ids arrive as a single String, so callers must split it themselves to get the individual
	 * ids.
	 */
	private String studentIds;// 逗号分隔

	public long getId() {
		return id;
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

	public long getCreateTime() {
		return createTime;
	}

	public int getTag() {
		return tag;
	}

	public int getScope() {
		return scope;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentIds() {
		return studentIds;
	}
}
