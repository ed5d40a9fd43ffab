/*
 * Serializable read-only holder for a department id and name. It has getters but no setters, so
 * nothing shown here changes them after creation.
 */
package com.android.http.sdk.face.userServer.bean;

import java.io.Serializable;

public class DepartmentEty implements Serializable {

	private static final long serialVersionUID = 1L;

	private long departmentId;
	private String departmentName;

	public long getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}
}
