/*
 * Serializable holder for one class: its id, class name and grade name, plus selcount, a count the
 * existing note marks as local to the device.
 */
package com.android.http.sdk.face.userServer.bean;

import java.io.Serializable;

public class ClassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long classId;
	private String className;
	private String gradeName;
	/**
	 * Starts at 0 and changes only through setSelcount among the shown members.
	 */
	private int selcount;// 已选人数（本地）

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getSelcount() {
		return selcount;
	}

	public void setSelcount(int selcount) {
		this.selcount = selcount;
	}
}
