/*
 * Serializable holder of an exam score record's id only.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class ExamScoreInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	public long getId() {
		return id;
	}
}
