/*
 * Serializable student name paired with a check time as a long, used for the abnormal list in
 * NoNomalCheckin.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class NoNomal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentName;
	private long checkTime;

	public String getStudentName() {
		return studentName;
	}

	public long getCheckTime() {
		return checkTime;
	}
}
