/*
 * Serializable teaching assignment: the grade, class and course ids and names for one class the
 * teacher covers.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class TeacherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long gradeId;
	private long classId;
	/**
	 * The course id is an int, while the grade and class ids are longs.
	 */
	private int courseId;
	private String gradeName;
	private String className;
	private String courseName;

	public long getGradeId() {
		return gradeId;
	}

	public long getClassId() {
		return classId;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getClassName() {
		return className;
	}

	public String getCourseName() {
		return courseName;
	}
}
