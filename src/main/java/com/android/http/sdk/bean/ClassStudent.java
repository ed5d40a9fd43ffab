/*
 * Serializable pair of lists for one class, its parents and its students, returned as stored with
 * no copying or null checks.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class ClassStudent implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Parents> parents;
	private List<Student> students;

	public List<Parents> getParents() {
		return parents;
	}

	public List<Student> getStudents() {
		return students;
	}
}
