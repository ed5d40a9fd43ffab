/*
 * Serializable timetable entry: which period and weekday, and which course, grade and class occupy
 * that slot.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class ClassCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int serialNo;// 节次
	private int weekNo;// 星期 1-7
	private String courseName;
	private String gradeName;
	private String className;

	public int getSerialNo() {
		return serialNo;
	}

	public int getWeekNo() {
		return weekNo;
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
}
