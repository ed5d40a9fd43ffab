/*
 * Serializable school summary carried inside Login: the school id, its name and the teaching
 * assignments as TeacherInfo entries.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolSimpleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long schoolId;
	private String schoolName;
	private List<TeacherInfo> teacherClassInfos;// 任教班级

	public long getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public List<TeacherInfo> getTeacherClassInfos() {
		return teacherClassInfos;
	}
}
