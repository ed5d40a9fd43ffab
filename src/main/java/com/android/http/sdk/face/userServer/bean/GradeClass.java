/*
 * Serializable read-only pair: a grade name and the ClassBean entries under it, as
 * QryGradeClassesAction receives them.
 */
package com.android.http.sdk.face.userServer.bean;

import java.io.Serializable;
import java.util.List;

public class GradeClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gradeName;
	private List<ClassBean> classInfos;

	public String getGradeName() {
		return gradeName;
	}

	public List<ClassBean> getClassInfos() {
		return classInfos;
	}
}
