/*
 * Serializable holder of one student name, used for the not-checked-in list.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class NoCheckin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentName;

	public String getStudentName() {
		return studentName;
	}
}
