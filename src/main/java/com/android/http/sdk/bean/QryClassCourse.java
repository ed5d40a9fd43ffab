/*
 * Serializable timetable reply holding the course entries and the period schedule; both are keyed
 * by a serialNo field.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class QryClassCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ClassCourse> classcourses;
	private List<Schedule> schedules;

	public List<ClassCourse> getClasscourses() {
		return classcourses;
	}

	public List<Schedule> getSchedules() {
		return schedules;
	}
}
